// Stand-in for Minecraft's TreeDecorator (host not available here).
package net.minecraft.world.level.levelgen.feature.treedecorators;

public class TreeDecorator {
}
