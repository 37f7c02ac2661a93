// Stand-in for Minecraft's EntityRenderers (host not available here).
package net.minecraft.client.renderer.entity;

public class EntityRenderers {
}
