// Stand-in for Minecraft's Wolf (host not available here).
package net.minecraft.world.entity.animal.wolf;

public class Wolf {
}
