// Stand-in for the NeoForge loader's EntityTravelToDimensionEvent (loader not available here).
package net.neoforged.neoforge.event.entity;

public class EntityTravelToDimensionEvent {
}
