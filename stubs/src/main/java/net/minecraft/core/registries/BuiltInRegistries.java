// Stand-in for Minecraft's BuiltInRegistries (host not available here).
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Instruments;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.equipment.trim.TrimMaterials;
import net.minecraft.world.item.equipment.trim.TrimPatterns;
import net.minecraft.world.level.block.entity.BannerPatterns;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

/** All registries of the stand-in, built-in and data-driven alike, are kept here by key. */
public class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new LinkedHashMap<>();
    /** Data-driven vanilla registries, and the loot condition types, with the class whose static init registers their vanilla entries. */
    private static final Map<ResourceKey<?>, Class<?>> VANILLA_CONTENT = Map.of(
            Registries.ENCHANTMENT, Enchantments.class,
            Registries.TRIM_MATERIAL, TrimMaterials.class,
            Registries.TRIM_PATTERN, TrimPatterns.class,
            Registries.BANNER_PATTERN, BannerPatterns.class,
            Registries.INSTRUMENT, Instruments.class,
            Registries.DAMAGE_TYPE, DamageTypes.class,
            Registries.LOOT_CONDITION_TYPE, LootItemBlockStatePropertyCondition.class);

    public static final Registry<Item> ITEM = byKey(Registries.ITEM);
    public static final Registry<Block> BLOCK = byKey(Registries.BLOCK);
    public static final Registry<SoundEvent> SOUND_EVENT = byKey(Registries.SOUND_EVENT);
    public static final Registry<EntityType<?>> ENTITY_TYPE = byKey(Registries.ENTITY_TYPE);
    public static final Registry<Potion> POTION = byKey(Registries.POTION);
    public static final Registry<LootItemConditionType> LOOT_CONDITION_TYPE = byKey(Registries.LOOT_CONDITION_TYPE);
    public static final Registry<MobEffect> MOB_EFFECT = byKey(Registries.MOB_EFFECT);

    /** The registry for the key, created empty on first use; data-driven ones get their vanilla entries first. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<T> registry;
        synchronized (REGISTRIES) {
            registry = (Registry<T>) REGISTRIES.computeIfAbsent(key, k -> new Registry<>((ResourceKey<Registry<Object>>) k));
        }
        Class<?> content = VANILLA_CONTENT.get(key);
        if (content != null) {
            try {
                // Initialising the class registers its entries (a no-op once done, or while it runs).
                Class.forName(content.getName(), true, content.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return registry;
    }
}
