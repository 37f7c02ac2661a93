// Stand-in for Minecraft's EntityRendererProvider (host not available here).
package net.minecraft.client.renderer.entity;

public class EntityRendererProvider {
}
