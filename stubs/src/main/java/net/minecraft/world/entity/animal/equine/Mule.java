// Stand-in for Minecraft's Mule (host not available here).
package net.minecraft.world.entity.animal.equine;

public class Mule {
}
