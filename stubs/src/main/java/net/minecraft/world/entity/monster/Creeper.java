// Stand-in for Minecraft's Creeper (host not available here).
package net.minecraft.world.entity.monster;

public class Creeper {
}
