// Stand-in for Minecraft's GlowSquid (host not available here).
package net.minecraft.world.entity.animal.squid;

public class GlowSquid {
}
