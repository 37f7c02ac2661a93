// Stand-in for Minecraft's PathfinderMob (host not available here).
package net.minecraft.world.entity;

public class PathfinderMob {
}
