// Stand-in for Minecraft's FluidTags (host not available here).
package net.minecraft.tags;

public class FluidTags {
}
