// Stand-in for Minecraft's Property (host not available here).
package net.minecraft.world.level.block.state.properties;

/** A named block-state property. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The value written as text, e.g. "7". */
    public abstract T parse(String text);
}
