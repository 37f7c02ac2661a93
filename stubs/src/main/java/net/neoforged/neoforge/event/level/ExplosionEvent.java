// Stand-in for the NeoForge loader's ExplosionEvent (loader not available here).
package net.neoforged.neoforge.event.level;

public class ExplosionEvent {
}
