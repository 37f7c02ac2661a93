// Stand-in for Minecraft's HappyGhast (host not available here).
package net.minecraft.world.entity.animal.happyghast;

public class HappyGhast {
}
