// Stand-in for Minecraft's BeehiveDecorator (host not available here).
package net.minecraft.world.level.levelgen.feature.treedecorators;

public class BeehiveDecorator {
}
