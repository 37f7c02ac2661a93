// Stand-in for Minecraft's Pig (host not available here).
package net.minecraft.world.entity.animal.pig;

public class Pig {
}
