// Stand-in for the NeoForge loader's VillagerTradesEvent (loader not available here).
package net.neoforged.neoforge.event.village;

public class VillagerTradesEvent {
}
