// Stand-in for Minecraft's ChargedProjectiles (host not available here).
package net.minecraft.world.item.component;

import java.util.List;

import com.mojang.serialization.Codec;

import net.minecraft.world.item.ItemStack;

/** The projectiles loaded into a crossbow. */
public record ChargedProjectiles(List<ItemStack> items) {
    public static final Codec<ChargedProjectiles> CODEC = ItemStack.CODEC.listOf().xmap(ChargedProjectiles::new,
            ChargedProjectiles::items);

    public ChargedProjectiles {
        items = List.copyOf(items);
    }

    /** Equal when every slot holds a matching stack (same item, count and components). */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChargedProjectiles other) || other.items.size() != items.size()) {
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            if (!ItemStack.matches(items.get(i), other.items.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        for (ItemStack stack : items) {
            hash = hash * 31 + stack.getItem().hashCode() * 31 + stack.getCount();
        }
        return hash;
    }
}
