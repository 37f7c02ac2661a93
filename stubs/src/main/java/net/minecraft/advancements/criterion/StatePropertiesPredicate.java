// Stand-in for Minecraft's StatePropertiesPredicate (host not available here).
package net.minecraft.advancements.criterion;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** Property name to required value, as text. */
public record StatePropertiesPredicate(Map<String, String> values) {
    /**
     * A block matches only on exact text values, and a property the state lacks fails the match.
     * Minecraft's predicate also accepts min and max ranges.
     */
    public static final Codec<StatePropertiesPredicate> CODEC =
            Codec.unboundedMap(Codec.STRING, Codec.STRING).xmap(StatePropertiesPredicate::new, StatePropertiesPredicate::values);

    public boolean matches(BlockState state) {
        for (Map.Entry<String, String> entry : values.entrySet()) {
            Property<?> property = state.getValues().keySet().stream()
                    .filter(p -> p.getName().equals(entry.getKey())).findFirst().orElse(null);
            if (property == null || !String.valueOf(state.getValues().get(property)).equals(entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    public static class Builder {
        private final Map<String, String> values = new LinkedHashMap<>();

        public static Builder properties() {
            return new Builder();
        }

        public Builder hasProperty(Property<Integer> property, int value) {
            values.put(property.getName(), Integer.toString(value));
            return this;
        }

        public StatePropertiesPredicate build() {
            return new StatePropertiesPredicate(Map.copyOf(values));
        }
    }
}
