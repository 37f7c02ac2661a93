// Stand-in for Minecraft's ClipContext (host not available here).
package net.minecraft.world.level;

public class ClipContext {
}
