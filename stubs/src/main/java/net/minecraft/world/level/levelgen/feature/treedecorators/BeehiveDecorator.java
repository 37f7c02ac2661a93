// Stand-in for Minecraft's BeehiveDecorator (host not available here).
package net.minecraft.world.level.levelgen.feature.treedecorators;

/** Puts a bee nest on a tree with some probability. */
public class BeehiveDecorator extends TreeDecorator {
    private final float probability;

    public BeehiveDecorator(float probability) {
        this.probability = probability;
    }
}
