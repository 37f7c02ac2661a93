// Stand-in for Minecraft's ModelLayerLocation (host not available here).
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public record ModelLayerLocation(Identifier model, String layer) {
}
