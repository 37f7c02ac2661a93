// Stand-in for Minecraft's ProvidesTrimMaterial (host not available here).
package net.minecraft.world.item.component;

public class ProvidesTrimMaterial {
}
