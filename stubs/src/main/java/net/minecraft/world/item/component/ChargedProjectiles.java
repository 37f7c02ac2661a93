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
        return o instanceof ChargedProjectiles other && ItemStack.listMatches(items, other.items);
    }

    @Override
    public int hashCode() {
        return ItemStack.hashStackList(items);
    }
}
