// Stand-in for Minecraft's Zombie (host not available here).
package net.minecraft.world.entity.monster.zombie;

public class Zombie {
}
