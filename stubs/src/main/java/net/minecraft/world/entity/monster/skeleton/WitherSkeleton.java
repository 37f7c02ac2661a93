// Stand-in for Minecraft's WitherSkeleton (host not available here).
package net.minecraft.world.entity.monster.skeleton;

public class WitherSkeleton {
}
