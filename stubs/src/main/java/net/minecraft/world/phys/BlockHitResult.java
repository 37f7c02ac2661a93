// Stand-in for Minecraft's BlockHitResult (host not available here).
package net.minecraft.world.phys;

public class BlockHitResult {
}
