// Stand-in for the NeoForge loader's EntityAttributeCreationEvent (loader not available here).
package net.neoforged.neoforge.event.entity;

public class EntityAttributeCreationEvent {
}
