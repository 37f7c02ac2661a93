/*
 * Registers the condition type that lets SilkTouchAbsentCondition be serialized, so generated loot
 * modifiers can reference it.
 */
package net.melvevo.ethereal_resonators.datagen;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModLootConditions {

    public static final DeferredRegister<LootItemConditionType> LOOT_CONDITIONS =
            DeferredRegister.create(BuiltInRegistries.LOOT_CONDITION_TYPE, "ethereal_resonators");

    public static final Supplier<LootItemConditionType> SILK_TOUCH_ABSENT =
            LOOT_CONDITIONS.register("silk_touch_absent",
                    () -> new LootItemConditionType(SilkTouchAbsentCondition.MAP_CODEC)
            );

    /**
     * Must be called with the mod event bus during setup; until then, SILK_TOUCH_ABSENT.get() and
     * therefore SilkTouchAbsentCondition.getType fail.
     */
    public static void register(IEventBus eventBus) {
        LOOT_CONDITIONS.register(eventBus);
    }
}
