// Stand-in for the NeoForge loader's EntityMountEvent (loader not available here).
package net.neoforged.neoforge.event.entity;

public class EntityMountEvent {
}
