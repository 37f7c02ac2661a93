// Stand-in for Minecraft's AbstractWindCharge (host not available here).
package net.minecraft.world.entity.projectile.hurtingprojectile.windcharge;

public class AbstractWindCharge {
}
