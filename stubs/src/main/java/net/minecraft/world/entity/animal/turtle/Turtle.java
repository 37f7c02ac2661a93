// Stand-in for Minecraft's Turtle (host not available here).
package net.minecraft.world.entity.animal.turtle;

public class Turtle {
}
