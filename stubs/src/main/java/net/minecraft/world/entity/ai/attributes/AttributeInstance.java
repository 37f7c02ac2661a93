// Stand-in for Minecraft's AttributeInstance (host not available here).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
}
