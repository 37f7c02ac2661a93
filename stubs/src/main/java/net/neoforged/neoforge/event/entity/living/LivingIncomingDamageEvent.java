// Stand-in for the NeoForge loader's LivingIncomingDamageEvent (loader not available here).
package net.neoforged.neoforge.event.entity.living;

public class LivingIncomingDamageEvent {
}
