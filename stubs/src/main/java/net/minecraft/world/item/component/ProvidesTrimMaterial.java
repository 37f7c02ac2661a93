// Stand-in for Minecraft's ProvidesTrimMaterial (host not available here).
package net.minecraft.world.item.component;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.equipment.trim.TrimMaterial;

/** Makes an item usable as a trim material: the key of the material it gives. */
public record ProvidesTrimMaterial(ResourceKey<TrimMaterial> material) {
}
