// Stand-in for Minecraft's Husk (host not available here).
package net.minecraft.world.entity.monster.zombie;

public class Husk {
}
