// Stand-in for Minecraft's GameRules (host not available here).
package net.minecraft.world.level.gamerules;

public class GameRules {
}
