// Stand-in for the NeoForge loader's BonemealEvent (loader not available here).
package net.neoforged.neoforge.event.entity.player;

public class BonemealEvent {
}
