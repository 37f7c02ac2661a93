// Stand-in for Minecraft's Potions (host not available here).
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;

/**
 * The vanilla potions the mod names, registered under their ids (e.g. "minecraft:long_weakness", base
 * name "weakness"). The stand-in gives them no effects: nothing here applies vanilla potion effects.
 */
public class Potions {
    /**
     * Minecraft also registers potions missing here, such as water, mundane, thick and awkward.
     */
    public static final Holder<Potion> FIRE_RESISTANCE = register("fire_resistance", "fire_resistance");
    public static final Holder<Potion> HARMING = register("harming", "harming");
    public static final Holder<Potion> HEALING = register("healing", "healing");
    public static final Holder<Potion> INVISIBILITY = register("invisibility", "invisibility");
    public static final Holder<Potion> LEAPING = register("leaping", "leaping");
    public static final Holder<Potion> LONG_FIRE_RESISTANCE = register("long_fire_resistance", "fire_resistance");
    public static final Holder<Potion> LONG_INVISIBILITY = register("long_invisibility", "invisibility");
    public static final Holder<Potion> LONG_LEAPING = register("long_leaping", "leaping");
    public static final Holder<Potion> LONG_NIGHT_VISION = register("long_night_vision", "night_vision");
    public static final Holder<Potion> LONG_POISON = register("long_poison", "poison");
    public static final Holder<Potion> LONG_REGENERATION = register("long_regeneration", "regeneration");
    public static final Holder<Potion> LONG_SLOWNESS = register("long_slowness", "slowness");
    public static final Holder<Potion> LONG_SLOW_FALLING = register("long_slow_falling", "slow_falling");
    public static final Holder<Potion> LONG_STRENGTH = register("long_strength", "strength");
    public static final Holder<Potion> LONG_SWIFTNESS = register("long_swiftness", "swiftness");
    public static final Holder<Potion> LONG_TURTLE_MASTER = register("long_turtle_master", "turtle_master");
    public static final Holder<Potion> LONG_WATER_BREATHING = register("long_water_breathing", "water_breathing");
    public static final Holder<Potion> LONG_WEAKNESS = register("long_weakness", "weakness");
    public static final Holder<Potion> LUCK = register("luck", "luck");
    public static final Holder<Potion> NIGHT_VISION = register("night_vision", "night_vision");
    public static final Holder<Potion> POISON = register("poison", "poison");
    public static final Holder<Potion> REGENERATION = register("regeneration", "regeneration");
    public static final Holder<Potion> SLOWNESS = register("slowness", "slowness");
    public static final Holder<Potion> SLOW_FALLING = register("slow_falling", "slow_falling");
    public static final Holder<Potion> STRENGTH = register("strength", "strength");
    public static final Holder<Potion> STRONG_HARMING = register("strong_harming", "harming");
    public static final Holder<Potion> STRONG_HEALING = register("strong_healing", "healing");
    public static final Holder<Potion> STRONG_LEAPING = register("strong_leaping", "leaping");
    public static final Holder<Potion> STRONG_POISON = register("strong_poison", "poison");
    public static final Holder<Potion> STRONG_REGENERATION = register("strong_regeneration", "regeneration");
    public static final Holder<Potion> STRONG_SLOWNESS = register("strong_slowness", "slowness");
    public static final Holder<Potion> STRONG_STRENGTH = register("strong_strength", "strength");
    public static final Holder<Potion> STRONG_SWIFTNESS = register("strong_swiftness", "swiftness");
    public static final Holder<Potion> STRONG_TURTLE_MASTER = register("strong_turtle_master", "turtle_master");
    public static final Holder<Potion> SWIFTNESS = register("swiftness", "swiftness");
    public static final Holder<Potion> TURTLE_MASTER = register("turtle_master", "turtle_master");
    public static final Holder<Potion> WATER_BREATHING = register("water_breathing", "water_breathing");
    public static final Holder<Potion> WEAKNESS = register("weakness", "weakness");
    public static final Holder<Potion> WEAVING = register("weaving", "weaving");

    private static Holder<Potion> register(String id, String baseName) {
        return BuiltInRegistries.<Potion>byKey(Registries.POTION).registerHolder(Identifier.withDefaultNamespace(id), new Potion(baseName));
    }
}
