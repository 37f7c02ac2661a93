// Stand-in for Minecraft's ItemContainerContents (host not available here).
package net.minecraft.world.item.component;

import java.util.List;

import com.mojang.serialization.Codec;

import net.minecraft.world.item.ItemStack;

/** The stacks stored in a container item (e.g. a shulker box), in slot order. */
public record ItemContainerContents(List<ItemStack> items) {
    public static final Codec<ItemContainerContents> CODEC = ItemStack.CODEC.listOf().xmap(ItemContainerContents::new,
            ItemContainerContents::items);

    public ItemContainerContents {
        items = List.copyOf(items);
    }

    /** Equal when every slot holds a matching stack (same item, count and components). */
    @Override
    public boolean equals(Object o) {
        return o instanceof ItemContainerContents other && ItemStack.listMatches(items, other.items);
    }

    @Override
    public int hashCode() {
        return ItemStack.hashStackList(items);
    }

    /** Copies of the given stacks, slot 0 first. */
    public static ItemContainerContents fromItems(List<ItemStack> items) {
        return new ItemContainerContents(items.stream().map(ItemStack::copy).toList());
    }
}
