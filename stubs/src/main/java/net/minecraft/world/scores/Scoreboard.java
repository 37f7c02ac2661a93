// Stand-in for Minecraft's Scoreboard (host not available here).
package net.minecraft.world.scores;

public class Scoreboard {
}
