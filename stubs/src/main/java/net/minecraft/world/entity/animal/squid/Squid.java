// Stand-in for Minecraft's Squid (host not available here).
package net.minecraft.world.entity.animal.squid;

public class Squid {
}
