// Stand-in for Minecraft's HitResult (host not available here).
package net.minecraft.world.phys;

public class HitResult {
}
