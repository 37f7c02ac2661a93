// Stand-in for Minecraft's Parrot (host not available here).
package net.minecraft.world.entity.animal.parrot;

public class Parrot {
}
