// Stand-in for the NeoForge loader's EntityTickEvent (loader not available here).
package net.neoforged.neoforge.event.tick;

public class EntityTickEvent {
}
