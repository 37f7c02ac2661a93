// Stand-in for Minecraft's PlayerTeam (host not available here).
package net.minecraft.world.scores;

public class PlayerTeam {
}
