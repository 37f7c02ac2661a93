// Stand-in for Minecraft's PotionBrewing (host not available here).
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The brewing mixes: a potion plus an ingredient gives another potion. */
public class PotionBrewing {
    public record Mix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {
    }

    private final List<Mix> mixes;

    private PotionBrewing(List<Mix> mixes) {
        this.mixes = List.copyOf(mixes);
    }

    /** The brewed stack (same item and count, new potion), or the potion unchanged when no mix applies. */
    public ItemStack mix(ItemStack ingredient, ItemStack potion) {
        PotionContents contents = potion.get(DataComponents.POTION_CONTENTS);
        if (contents == null || contents.potion().isEmpty()) {
            return potion;
        }
        Holder<Potion> from = contents.potion().get();
        for (Mix mix : mixes) {
            if (ingredient.is(mix.ingredient()) && from.getKey() != null && from.getKey().equals(mix.from().getKey())) {
                ItemStack result = PotionContents.createItemStack(potion.getItem(), mix.to());
                result.setCount(potion.getCount());
                return result;
            }
        }
        return potion;
    }

    public static class Builder {
        private final List<Mix> mixes = new ArrayList<>();

        public void addMix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {
            mixes.add(new Mix(from, ingredient, to));
        }

        public PotionBrewing build() {
            return new PotionBrewing(mixes);
        }
    }
}
