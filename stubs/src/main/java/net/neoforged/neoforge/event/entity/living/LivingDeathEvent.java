// Stand-in for the NeoForge loader's LivingDeathEvent (loader not available here).
package net.neoforged.neoforge.event.entity.living;

public class LivingDeathEvent {
}
