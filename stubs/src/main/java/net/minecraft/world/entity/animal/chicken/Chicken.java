// Stand-in for Minecraft's Chicken (host not available here).
package net.minecraft.world.entity.animal.chicken;

public class Chicken {
}
