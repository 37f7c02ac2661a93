// Stand-in for Minecraft's AABB (host not available here).
package net.minecraft.world.phys;

public class AABB {
}
