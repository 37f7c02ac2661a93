// Stand-in for the NeoForge loader's ServerStartingEvent (loader not available here).
package net.neoforged.neoforge.event.server;

public class ServerStartingEvent {
}
