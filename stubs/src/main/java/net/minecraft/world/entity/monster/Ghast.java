// Stand-in for Minecraft's Ghast (host not available here).
package net.minecraft.world.entity.monster;

public class Ghast {
}
