// Stand-in for Minecraft's Attributes (host not available here).
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;

/** The vanilla attributes the mod names, with their default base values. */
public class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = register("max_health", 20.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("movement_speed", 0.7);
    public static final Holder<Attribute> FLYING_SPEED = register("flying_speed", 0.4);
    public static final Holder<Attribute> ARMOR = register("armor", 0.0);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = register("armor_toughness", 0.0);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = register("knockback_resistance", 0.0);

    private static Holder<Attribute> register(String name, double defaultValue) {
        // A plain Attribute with no range, unlike Minecraft's RangedAttribute entries, so no value
        // here is clamped to a minimum or maximum.
        return Registry.registerForHolder(BuiltInRegistries.byKey(Registries.ATTRIBUTE), Identifier.withDefaultNamespace(name), new Attribute(defaultValue));
    }
}
