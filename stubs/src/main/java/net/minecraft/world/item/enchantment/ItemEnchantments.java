// Stand-in for Minecraft's ItemEnchantments (host not available here).
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Enchantment levels of a stack; immutable. */
public record ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    /**
     * Levels go through as plain ints in this stub, while Minecraft's codec only accepts levels
     * from 1 to 255.
     */
    public static final Codec<ItemEnchantments> CODEC = Codec.unboundedMap(Codec.STRING, Codec.INT).xmap(
            map -> {
                Map<Holder<Enchantment>, Integer> levels = new LinkedHashMap<>();
                map.forEach((id, level) -> levels.put(BuiltInRegistries.<Enchantment>byKey(Registries.ENCHANTMENT)
                        .getOrThrow(ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(id))), level));
                return new ItemEnchantments(levels);
            },
            enchantments -> {
                Map<String, Integer> map = new LinkedHashMap<>();
                enchantments.levels.forEach((holder, level) -> map.put(holder.getKey().identifier().toString(), level));
                return map;
            });

    public int getLevel(Holder<Enchantment> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }

    public ItemEnchantments with(Holder<Enchantment> enchantment, int level) {
        Map<Holder<Enchantment>, Integer> next = new LinkedHashMap<>(levels);
        next.put(enchantment, level);
        return new ItemEnchantments(Map.copyOf(next));
    }

    public boolean isEmpty() {
        return levels.isEmpty();
    }

    public java.util.Set<Map.Entry<Holder<Enchantment>, Integer>> entrySet() {
        return levels.entrySet();
    }

    /** Levels being put together; toImmutable() gives the finished ItemEnchantments. */
    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> levels;

        public Mutable(ItemEnchantments start) {
            this.levels = new LinkedHashMap<>(start.levels);
        }

        /** A level of 0 or less removes the enchantment. */
        public void set(Holder<Enchantment> enchantment, int level) {
            if (level <= 0) {
                levels.remove(enchantment);
            } else {
                // The level is stored as given, unlike Minecraft, which caps it at 255.
                levels.put(enchantment, level);
            }
        }

        public ItemEnchantments toImmutable() {
            return new ItemEnchantments(Map.copyOf(levels));
        }
    }
}
