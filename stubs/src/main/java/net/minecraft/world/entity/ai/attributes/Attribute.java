// Stand-in for Minecraft's Attribute (host not available here).
package net.minecraft.world.entity.ai.attributes;

/** A kind of entity attribute with its default base value. */
public class Attribute {
    private final double defaultValue;

    public Attribute(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() {
        return defaultValue;
    }
}
