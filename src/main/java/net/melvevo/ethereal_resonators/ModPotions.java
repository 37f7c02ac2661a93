/*
 * Registers eleven potion variants in the mod's namespace through one deferred register. The
 * register only takes effect once register() binds it to the mod event bus. Each holder's supplier
 * builds its Potion lazily, when the registry is populated.
 */
package net.melvevo.ethereal_resonators;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.alchemy.Potion;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public class ModPotions {

    /**
     * Ids such as "poison" become ethereal_resonators:poison, so they do not collide with the
     * vanilla entries that share the same path.
     */
    public static final DeferredRegister<Potion> POTIONS = DeferredRegister.create(BuiltInRegistries.POTION, EtherealResonatorsMod.MOD_ID);

    /**
     * The string given to Potion is a base name shared by the plain, long and strong variants,
     * while their registry ids differ. Durations are in ticks, at 20 per second, so 300 is 15
     * seconds, and amplifier 0 means level I.
     */
    @SuppressWarnings("deprecation")
    public static final DeferredHolder<Potion, @NotNull Potion> POISON_CUSTOM = POTIONS.register("poison", () -> new Potion("poison",
            new MobEffectInstance(MobEffects.POISON, 300, 0)
    ));

    /**
     * The long variant doubles the duration, so 600 ticks is 30 seconds of Poison I.
     */
    @SuppressWarnings("deprecation")
    public static final DeferredHolder<Potion, @NotNull Potion> LONG_POISON_CUSTOM = POTIONS.register("long_poison", () -> new Potion("poison",
            new MobEffectInstance(MobEffects.POISON, 600, 0)
    ));

    /**
     * The strong variant keeps the base 300 ticks and uses amplifier 1, which is level II.
     */
    @SuppressWarnings("deprecation")
    public static final DeferredHolder<Potion, @NotNull Potion> STRONG_POISON_CUSTOM = POTIONS.register("strong_poison", () -> new Potion("poison",
            new MobEffectInstance(MobEffects.POISON, 300, 1)
    ));

    /**
     * Strength is shorter than poison: 150 ticks is 7.5 seconds, and the long form's 300 ticks is
     * 15 seconds.
     */
    @SuppressWarnings("deprecation")
    public static final DeferredHolder<Potion, @NotNull Potion> STRENGTH_CUSTOM = POTIONS.register("strength", () -> new Potion("strength",
            new MobEffectInstance(MobEffects.STRENGTH, 150, 0)
    ));

    @SuppressWarnings("deprecation")
    public static final DeferredHolder<Potion, @NotNull Potion> LONG_STRENGTH_CUSTOM = POTIONS.register("long_strength", () -> new Potion("strength",
            new MobEffectInstance(MobEffects.STRENGTH, 300, 0)
    ));

    @SuppressWarnings("deprecation")
    public static final DeferredHolder<Potion, @NotNull Potion> STRONG_STRENGTH_CUSTOM = POTIONS.register("strong_strength", () -> new Potion("strength",
            new MobEffectInstance(MobEffects.STRENGTH, 150, 1)
    ));

    /**
     * Swiftness runs for 600 ticks, or 30 seconds, and its long form for 1200 ticks, or one
     * minute.
     */
    @SuppressWarnings("deprecation")
    public static final DeferredHolder<Potion, @NotNull Potion> SWIFTNESS_CUSTOM = POTIONS.register("swiftness", () -> new Potion("swiftness",
            new MobEffectInstance(MobEffects.SPEED, 600, 0)
    ));

    @SuppressWarnings("deprecation")
    public static final DeferredHolder<Potion, @NotNull Potion> LONG_SWIFTNESS_CUSTOM = POTIONS.register("long_swiftness", () -> new Potion("swiftness",
            new MobEffectInstance(MobEffects.SPEED, 1200, 0)
    ));

    @SuppressWarnings("deprecation")
    public static final DeferredHolder<Potion, @NotNull Potion> STRONG_SWIFTNESS_CUSTOM = POTIONS.register("strong_swiftness", () -> new Potion("swiftness",
            new MobEffectInstance(MobEffects.SPEED, 600, 1)
    ));

    /**
     * Fire resistance has only a plain and a long variant, with no strong form.
     */
    @SuppressWarnings("deprecation")
    public static final DeferredHolder<Potion, @NotNull Potion> FIRE_RESISTANCE_CUSTOM = POTIONS.register("fire_resistance", () -> new Potion("fire_resistance",
            new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 600, 0)
    ));

    @SuppressWarnings("deprecation")
    public static final DeferredHolder<Potion, @NotNull Potion> LONG_FIRE_RESISTANCE_CUSTOM = POTIONS.register("long_fire_resistance", () -> new Potion("fire_resistance",
            new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 1200, 0)
    ));

    public static void register(IEventBus eventBus) {
        POTIONS.register(eventBus);
    }
}
