// Stand-in for Minecraft's ExplosionDamageCalculator (host not available here).
package net.minecraft.world.level;

public class ExplosionDamageCalculator {
}
