// Stand-in for Minecraft's Attributes (host not available here).
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
}
