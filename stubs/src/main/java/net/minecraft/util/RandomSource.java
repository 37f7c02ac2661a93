// Stand-in for Minecraft's RandomSource (host not available here).
package net.minecraft.util;

public class RandomSource {
}
