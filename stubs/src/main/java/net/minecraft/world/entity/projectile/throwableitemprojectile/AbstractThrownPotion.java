// Stand-in for Minecraft's AbstractThrownPotion (host not available here).
package net.minecraft.world.entity.projectile.throwableitemprojectile;

public class AbstractThrownPotion {
}
