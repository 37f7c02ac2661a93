// Stand-in for Minecraft's Chicken (host not available here).
package net.minecraft.world.entity.animal.chicken;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/** A chicken of a variant (temperate unless set). */
public class Chicken extends Animal {
    /**
     * Kept in a plain field in this stub, whereas Minecraft keeps the chicken variant in synced
     * entity data.
     */
    private Holder<ChickenVariant> variant;

    public Chicken(EntityType<? extends Chicken> type, Level level) {
        super(type, level);
        this.variant = BuiltInRegistries.<ChickenVariant>byKey(Registries.CHICKEN_VARIANT).getOrThrow(ChickenVariants.TEMPERATE);
    }

    public Holder<ChickenVariant> getVariant() {
        return variant;
    }

    public void setVariant(Holder<ChickenVariant> variant) {
        this.variant = variant;
    }
}
