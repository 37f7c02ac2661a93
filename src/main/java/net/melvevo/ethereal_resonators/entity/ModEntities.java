/*
 * Registers the resonator entity type through a deferred register that register binds to the event
 * bus.
 */
package net.melvevo.ethereal_resonators.entity;

import java.util.function.Supplier;

import net.melvevo.ethereal_resonators.entity.custom.EtherealResonatorEntity;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "ethereal_resonators");

    /**
     * The key's path must equal the name registered below, because build receives this key as the
     * type's id.
     */
    public static ResourceKey<EntityType<?>> ETHEREAL_RESONATOR_KEY = ResourceKey.create(
            Registries.ENTITY_TYPE,
            Identifier.fromNamespaceAndPath("ethereal_resonators", "ethereal_resonator_mob")
    );

    /**
     * The supplier returns the type only once register has run on the mod bus. The builder uses
     * MobCategory.MISC and a hitbox 1.2 blocks wide and 2.7 blocks tall.
     */
    public static final Supplier<EntityType<EtherealResonatorEntity>> ETHEREAL_RESONATOR =
            ENTITY_TYPES.register("ethereal_resonator_mob",
                    () -> EntityType.Builder.of(
                            EtherealResonatorEntity::new,
                            MobCategory.MISC)
                            .sized(1.2f, 2.7f )
                            .build(ETHEREAL_RESONATOR_KEY)
            );

    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}
