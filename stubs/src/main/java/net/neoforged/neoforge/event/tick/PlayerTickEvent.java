// Stand-in for the NeoForge loader's PlayerTickEvent (loader not available here).
package net.neoforged.neoforge.event.tick;

public class PlayerTickEvent {
}
