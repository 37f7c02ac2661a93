// Stand-in for Minecraft's FireworkRocketEntity (host not available here).
package net.minecraft.world.entity.projectile;

public class FireworkRocketEntity {
}
