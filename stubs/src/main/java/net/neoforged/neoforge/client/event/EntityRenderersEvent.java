// Stand-in for the NeoForge loader's EntityRenderersEvent (loader not available here).
package net.neoforged.neoforge.client.event;

public class EntityRenderersEvent {
}
