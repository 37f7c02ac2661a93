// Stand-in for Minecraft's AbstractSkeleton (host not available here).
package net.minecraft.world.entity.monster.skeleton;

public class AbstractSkeleton {
}
