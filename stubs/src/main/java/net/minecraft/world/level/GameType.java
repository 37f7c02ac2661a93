// Stand-in for Minecraft's GameType (host not available here).
package net.minecraft.world.level;

/** A player's game mode. */
public enum GameType {
    SURVIVAL,
    CREATIVE,
    SPECTATOR
}
