/*
 * Makes horses rear less often when they take damage. The call to standIfPossible inside
 * hurtServer goes through this handler, which lets the horse rear only some of the time.
 */
package net.melvevo.ethereal_resonators.mixin;

import net.minecraft.world.entity.animal.equine.AbstractHorse;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(AbstractHorse.class)
public abstract class AbstractHorseMixin {

    @Redirect(
            method = "hurtServer",
            remap = false,
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/animal/equine/AbstractHorse;standIfPossible()V",
                    remap = false
            )
    )
    private void suppressRearOnDamage(AbstractHorse instance) {
        // nextInt(10) returns 0 to 9, so the horse rears with a chance of 1 in 10. Otherwise the
        // call is skipped and the horse keeps still.
        if (instance.getRandom().nextInt(10) == 0){
            instance.standIfPossible();
        }
    }

}
