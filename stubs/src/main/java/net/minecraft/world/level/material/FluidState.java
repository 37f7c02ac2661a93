// Stand-in for Minecraft's FluidState (host not available here).
package net.minecraft.world.level.material;

public class FluidState {
}
