// Stand-in for the NeoForge loader's LivingDamageEvent (loader not available here).
package net.neoforged.neoforge.event.entity.living;

public class LivingDamageEvent {
}
