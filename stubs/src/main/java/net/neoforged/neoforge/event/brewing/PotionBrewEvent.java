// Stand-in for the NeoForge loader's PotionBrewEvent (loader not available here).
package net.neoforged.neoforge.event.brewing;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

/** Fired about the potion slots of a brewing stand. */
public abstract class PotionBrewEvent extends Event {
    private final List<ItemStack> stacks;

    protected PotionBrewEvent(List<ItemStack> stacks) {
        this.stacks = stacks;
    }

    public ItemStack getItem(int index) {
        return stacks.get(index);
    }

    public void setItem(int index, ItemStack stack) {
        stacks.set(index, stack);
    }

    public int getLength() {
        return stacks.size();
    }

    /** Fired after brewing with the brewed slots; handlers may replace them. */
    public static class Post extends PotionBrewEvent {
        public Post(List<ItemStack> stacks) {
            super(stacks);
        }
    }
}
