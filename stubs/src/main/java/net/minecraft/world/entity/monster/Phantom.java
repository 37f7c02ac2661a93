// Stand-in for Minecraft's Phantom (host not available here).
package net.minecraft.world.entity.monster;

public class Phantom {
}
