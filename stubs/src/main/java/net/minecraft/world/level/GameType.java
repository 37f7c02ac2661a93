// Stand-in for Minecraft's GameType (host not available here).
package net.minecraft.world.level;

public class GameType {
}
