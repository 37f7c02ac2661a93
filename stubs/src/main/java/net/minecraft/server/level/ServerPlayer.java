// Stand-in for Minecraft's ServerPlayer (host not available here).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/** A connected player; what the player is shown is recorded in order (kind: chat, action_bar, failure, sound). */
public class ServerPlayer extends Player {
    public record Shown(String kind, Component text) {
    }

    public final List<Shown> shown = new ArrayList<>();
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final String name;

    public ServerPlayer(ServerLevel level, String name) {
        super(level);
        this.name = name;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    @Override
    public String getScoreboardName() {
        return name;
    }

    /** A dead player back at full health, with no effects and no fall, as the respawn button brings them; the game mode stays. */
    public void restoreAfterDeath() {
        dead = false;
        setHealth(getMaxHealth());
        removeAllEffects();
        resetFallDistance();
    }

    public boolean setGameMode(GameType gameMode) {
        return this.gameMode.changeGameModeForPlayer(gameMode);
    }

    public void setExperienceLevels(int levels) {
        experienceLevel = levels;
    }

    public void setExperiencePoints(int points) {
        totalExperience = points;
    }

    public void record(String kind, Component text) {
        shown.add(new Shown(kind, text));
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        record(overlay ? "action_bar" : "chat", message);
    }

    public void sendSystemMessage(Component message) {
        record("chat", message);
    }

    /** A chat line, or the action bar when overlay is true. */
    public void sendSystemMessage(Component message, boolean overlay) {
        record(overlay ? "action_bar" : "chat", message);
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }
}
