// Stand-in for Minecraft's Item (host not available here).
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;

/** A kind of item and its stack size. */
public class Item implements ItemLike {
    private final int maxStackSize;
    /** Uses before breaking; 0 for an item that takes no damage. */
    final int maxDamage;
    /** Components every new stack of this item starts with (ModifyDefaultComponentsEvent). */
    DataComponentPatch defaultComponents = DataComponentPatch.builder().build();

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
    }

    public void setDefaultComponents(DataComponentPatch defaultComponents) {
        this.defaultComponents = defaultComponents;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    /** Using the item on a block; a plain item does nothing. */
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    @Override
    public Item asItem() {
        return this;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    public static class Properties {
        private int maxStackSize = 64;
        private int maxDamage;
        private ResourceKey<Item> id;

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        /** A damageable item; it does not stack. */
        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }
    }
}
