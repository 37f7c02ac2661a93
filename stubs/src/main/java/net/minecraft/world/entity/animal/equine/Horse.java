// Stand-in for Minecraft's Horse (host not available here).
package net.minecraft.world.entity.animal.equine;

public class Horse {
}
