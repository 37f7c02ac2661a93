// Stand-in for Minecraft's Team (host not available here).
package net.minecraft.world.scores;

public class Team {
}
