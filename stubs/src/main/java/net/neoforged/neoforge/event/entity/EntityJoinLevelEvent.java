// Stand-in for the NeoForge loader's EntityJoinLevelEvent (loader not available here).
package net.neoforged.neoforge.event.entity;

public class EntityJoinLevelEvent {
}
