// Stand-in for Minecraft's Fluid (host not available here).
package net.minecraft.world.level.material;

/** A kind of fluid. */
public class Fluid {
}
