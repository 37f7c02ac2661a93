// Stand-in for Minecraft's AreaEffectCloud (host not available here).
package net.minecraft.world.entity;

public class AreaEffectCloud {
}
