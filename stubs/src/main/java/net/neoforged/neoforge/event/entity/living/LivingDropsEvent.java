// Stand-in for the NeoForge loader's LivingDropsEvent (loader not available here).
package net.neoforged.neoforge.event.entity.living;

public class LivingDropsEvent {
}
