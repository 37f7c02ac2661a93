// Stand-in for Minecraft's CombatEntry (host not available here).
package net.minecraft.world.damagesource;

/** One recorded hit: its source, damage and the fall distance at the time. */
public record CombatEntry(DamageSource source, float damage, float fallDistance) {
}
