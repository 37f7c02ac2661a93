// Stand-in for Minecraft's ClientLevel (host not available here).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

/** The level a client shows, with the scoreboard the server sent it. */
public class ClientLevel extends Level {
    /** One particle shown: its kind, position and speed. */
    public record Particle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    /** The particles this level was asked to show, in order. */
    public final List<Particle> particles = new ArrayList<>();
    private final Scoreboard scoreboard = new Scoreboard();

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles.add(new Particle(particle, x, y, z, xSpeed, ySpeed, zSpeed));
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    /** A client has no server of its own. */
    @Override
    public MinecraftServer getServer() {
        return null;
    }

    @Override
    public boolean isClientSide() {
        return true;
    }
}
