// Stand-in for the NeoForge loader's ServerTickEvent (loader not available here).
package net.neoforged.neoforge.event.tick;

public class ServerTickEvent {
}
