// Stand-in for Minecraft's ServerPlayerGameMode (host not available here).
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

/** The game mode a player is in (survival to begin with). */
public class ServerPlayerGameMode {
    private GameType gameType = GameType.SURVIVAL;

    public GameType getGameModeForPlayer() {
        return gameType;
    }

    /** False when the player already is in that mode. */
    public boolean changeGameModeForPlayer(GameType gameType) {
        if (this.gameType == gameType) {
            return false;
        }
        this.gameType = gameType;
        return true;
    }
}
