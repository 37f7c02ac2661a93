// Stand-in for the NeoForge loader's BabyEntitySpawnEvent (loader not available here).
package net.neoforged.neoforge.event.entity.living;

public class BabyEntitySpawnEvent {
}
