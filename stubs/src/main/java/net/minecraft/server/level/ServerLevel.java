// Stand-in for Minecraft's ServerLevel (host not available here).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.scores.Scoreboard;

/** A level on the server; its saved data is its own, the scoreboard and game rules are the server's. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private LevelData.RespawnData respawnData;

    public ServerLevel(MinecraftServer server) {
        this(server, OVERWORLD);
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    /** The online players in this level. */
    public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers().stream().filter(p -> p.level() == this).toList();
    }

    public ServerLevel getLevel() {
        return this;
    }

    /** Every entity of the level, players included. */
    public Iterable<Entity> getAllEntities() {
        List<Entity> all = new ArrayList<>(getEntities());
        for (ServerPlayer player : players()) {
            if (!all.contains(player)) {
                all.add(player);
            }
        }
        return all;
    }

    /** The entity (or player) of the level with the UUID, or null. */
    public Entity getEntity(UUID uuid) {
        for (Entity entity : getAllEntities()) {
            if (entity.getUUID().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    /** Adds the entity and then each of its passengers. */
    public void addFreshEntityWithPassengers(Entity entity) {
        addFreshEntity(entity);
        for (Entity passenger : entity.getPassengers()) {
            addFreshEntityWithPassengers(passenger);
        }
    }

    public LevelData.RespawnData getRespawnData() {
        return respawnData;
    }

    public void setRespawnData(LevelData.RespawnData respawnData) {
        this.respawnData = respawnData;
    }

    public Scoreboard getScoreboard() {
        return server.getScoreboard();
    }

    public GameRules getGameRules() {
        return server.getGameRules();
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    /** Every player in this level but the excluded one is shown the sound ("sound" with its id). */
    @Override
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        for (ServerPlayer player : players()) {
            if (player != except) {
                player.record("sound", Component.literal(sound.location().toString()));
            }
        }
    }

    /** Sends an entity's status byte to clients; there are none here. */
    public void broadcastEntityEvent(Entity entity, byte state) {
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }
}
