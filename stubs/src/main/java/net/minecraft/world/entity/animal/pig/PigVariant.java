// Stand-in for Minecraft's PigVariant (host not available here).
package net.minecraft.world.entity.animal.pig;

public class PigVariant {
}
