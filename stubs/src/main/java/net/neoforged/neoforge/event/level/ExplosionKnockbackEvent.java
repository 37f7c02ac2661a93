// Stand-in for the NeoForge loader's ExplosionKnockbackEvent (loader not available here).
package net.neoforged.neoforge.event.level;

public class ExplosionKnockbackEvent {
}
