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
        if (!(o instanceof ItemContainerContents other) || other.items.size() != items.size()) {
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

    /** Copies of the given stacks, slot 0 first. */
    public static ItemContainerContents fromItems(List<ItemStack> items) {
        return new ItemContainerContents(items.stream().map(ItemStack::copy).toList());
    }
}
