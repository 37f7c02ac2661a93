// Stand-in for Minecraft's Arrow (host not available here).
package net.minecraft.world.entity.projectile.arrow;

public class Arrow {
}
