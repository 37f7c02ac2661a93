// Stand-in for Minecraft's Goat (host not available here).
package net.minecraft.world.entity.animal.goat;

public class Goat {
}
