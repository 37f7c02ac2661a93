// Stand-in for Minecraft's LivingEntityRenderer (host not available here).
package net.minecraft.client.renderer.entity;

public class LivingEntityRenderer {
}
