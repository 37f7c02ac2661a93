// Stand-in for Minecraft's ChickenVariant (host not available here).
package net.minecraft.world.entity.animal.chicken;

public class ChickenVariant {
}
