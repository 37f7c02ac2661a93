// Stand-in for Minecraft's IntegerProperty (host not available here).
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty extends Property<Integer> {
    private final int min;
    private final int max;

    private IntegerProperty(String name, int min, int max) {
        super(name);
        this.min = min;
        this.max = max;
    }

    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }

    public int min() {
        return min;
    }

    public int max() {
        return max;
    }

    @Override
    public Integer parse(String text) {
        // Values outside min..max are accepted here, while Minecraft's IntegerProperty rejects
        // them.
        return Integer.parseInt(text);
    }
}
