// Stand-in for the NeoForge loader's PotionBrewEvent (loader not available here).
package net.neoforged.neoforge.event.brewing;

public class PotionBrewEvent {
}
