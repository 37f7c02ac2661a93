// Stand-in for Minecraft's AttributeSupplier (host not available here).
package net.minecraft.world.entity.ai.attributes;

public class AttributeSupplier {
}
