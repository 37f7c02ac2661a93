/*
 * Changes how arrows tipped with a Harming potion hurt their target. Before the normal after-hit
 * effects run, the handler reads the arrow's potion from its pickup item stack. A Harming or
 * Strong Harming potion replaces those effects with a flat amount of magic damage.
 */
package net.melvevo.ethereal_resonators.mixin;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Arrow.class)
public class ArrowMixin {


    @Inject(
            method = "doPostHurtEffects",
            remap = false,
            at = @At("HEAD"),
            cancellable = true
    )
    private void onDoPostHurtEffects(LivingEntity target, CallbackInfo ci) {
        Arrow self = (Arrow) (Object) this;
        ItemStack arrowStack = self.getPickupItemStackOrigin();

        PotionContents contents = arrowStack.get(DataComponents.POTION_CONTENTS);
        // An untipped arrow has no potion contents, so the handler returns and the normal effects
        // run.
        if (contents == null) return;

        // Unwrap Optional<Holder<Potion>>
        Optional<Holder<Potion>> potionOpt = contents.potion();
        if (potionOpt.isEmpty()) return;

        Holder<Potion> potion = potionOpt.get();

        // Check for Harming potions
        float bonus = 0f;
        // Harming gives 4 points and Strong Harming gives 8. Any other potion leaves bonus at 0,
        // and that arrow keeps its normal behaviour.
        if (potion.is(Potions.HARMING)) {
            bonus = 4f;
        } else if (potion.is(Potions.STRONG_HARMING)) {
            bonus = 8f;
        }

        if (bonus > 0f) {
            // Cancelling at HEAD skips the rest of doPostHurtEffects, so the target takes this
            // magic damage in place of the normal potion effects.
            ci.cancel();
            target.hurt(target.level().damageSources().magic(), bonus);
        }
    }
}
