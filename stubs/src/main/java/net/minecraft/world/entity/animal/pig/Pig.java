// Stand-in for Minecraft's Pig (host not available here).
package net.minecraft.world.entity.animal.pig;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/** A pig; its variant is kept in the entity data under DATA_VARIANT_ID. */
public class Pig extends Animal {
    private static final EntityDataAccessor<Holder<PigVariant>> DATA_VARIANT_ID = new EntityDataAccessor<>(0);

    public Pig(EntityType<? extends Pig> type, Level level) {
        super(type, level);
        getEntityData().set(DATA_VARIANT_ID, BuiltInRegistries.<PigVariant>byKey(Registries.PIG_VARIANT).getOrThrow(PigVariants.TEMPERATE));
    }

    public Holder<PigVariant> getVariant() {
        return getEntityData().get(DATA_VARIANT_ID);
    }
}
