// Stand-in for Minecraft's Donkey (host not available here).
package net.minecraft.world.entity.animal.equine;

public class Donkey {
}
