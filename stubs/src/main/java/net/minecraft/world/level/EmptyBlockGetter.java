// Stand-in for Minecraft's EmptyBlockGetter (host not available here).
package net.minecraft.world.level;

public class EmptyBlockGetter {
}
