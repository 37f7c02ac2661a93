// Stand-in for Minecraft's CombatTracker (host not available here).
package net.minecraft.world.damagesource;

import java.util.ArrayList;
import java.util.List;

/** The hits a living entity has taken, in order. */
public class CombatTracker {
    private final List<CombatEntry> entries = new ArrayList<>();

    public void recordDamage(DamageSource source, float damage, float fallDistance) {
        entries.add(new CombatEntry(source, damage, fallDistance));
    }

    /** The recorded hit taken with the longest fall behind it, or null when none came after a fall. */
    public CombatEntry getMostSignificantFall() {
        CombatEntry best = null;
        for (CombatEntry entry : entries) {
            if (entry.fallDistance() > 0f && (best == null || entry.fallDistance() > best.fallDistance())) {
                best = entry;
            }
        }
        return best;
    }
}
