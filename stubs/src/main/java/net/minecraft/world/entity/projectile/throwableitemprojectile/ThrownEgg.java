// Stand-in for Minecraft's ThrownEgg (host not available here).
package net.minecraft.world.entity.projectile.throwableitemprojectile;

public class ThrownEgg {
}
