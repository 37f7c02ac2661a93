// Stand-in for Minecraft's SkeletonHorse (host not available here).
package net.minecraft.world.entity.animal.equine;

public class SkeletonHorse {
}
