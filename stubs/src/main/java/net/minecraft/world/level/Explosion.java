// Stand-in for Minecraft's Explosion (host not available here).
package net.minecraft.world.level;

public class Explosion {
}
