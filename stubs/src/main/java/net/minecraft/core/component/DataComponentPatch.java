// Stand-in for Minecraft's DataComponentPatch (host not available here).
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

/** Component values to set on a stack. */
public final class DataComponentPatch {
    private final Map<DataComponentType<?>, Object> values;

    private DataComponentPatch(Map<DataComponentType<?>, Object> values) {
        this.values = Map.copyOf(values);
    }

    /** Sets every value of the patch on the stack. */
    @SuppressWarnings("unchecked")
    public void applyTo(ItemStack stack) {
        values.forEach((type, value) -> stack.set((DataComponentType<Object>) type, value));
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            values.put(type, value);
            return this;
        }

        public DataComponentPatch build() {
            return new DataComponentPatch(values);
        }
    }
}
