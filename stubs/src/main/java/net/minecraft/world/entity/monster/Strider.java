// Stand-in for Minecraft's Strider (host not available here).
package net.minecraft.world.entity.monster;

public class Strider {
}
