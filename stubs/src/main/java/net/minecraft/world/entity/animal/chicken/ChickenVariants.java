// Stand-in for Minecraft's ChickenVariants (host not available here).
package net.minecraft.world.entity.animal.chicken;

public class ChickenVariants {
}
