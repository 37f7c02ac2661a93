/*
 * Multiplies the count of one item in generated loot when every configured condition passes. The
 * codec reads the conditions, an item by registry name and an integer multiplier, and doApply
 * scales each matching stack in place.
 */
package net.melvevo.ethereal_resonators.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

public class ItemCountMultiplierModifier extends LootModifier {
    public static final MapCodec<ItemCountMultiplierModifier> CODEC = RecordCodecBuilder.mapCodec(inst -> codecStart(inst)
            .and(BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").forGetter(m -> m.item))
            .and(Codec.INT.fieldOf("multiplier").forGetter(m -> m.multiplier))
            .apply(inst, ItemCountMultiplierModifier::new));

    private final Item item;
    private final Integer multiplier;

    public ItemCountMultiplierModifier(LootItemCondition[] conditionsIn, Item item, Integer multiplier) {
        super(conditionsIn);
        this.item = item;
        this.multiplier = multiplier;
    }

    @Override
    protected @NotNull ObjectArrayList<ItemStack> doApply(@NotNull ObjectArrayList<ItemStack> generatedLoot, @NotNull LootContext lootContext) {
        // Any failing condition returns the list as generated, with no stack changed.
        for (LootItemCondition condition : this.conditions) {
            if (!condition.test(lootContext)) {
                return generatedLoot;
            }
        }

        // Unlike AddItemModifier, every stack of the item is scaled, not just the first: stacks of
        // 2 and 3 with multiplier 4 become 8 and 12.
        for (ItemStack stack : generatedLoot) {
            if (stack.getItem() == item) {
                // A multiplier of 0 sets the count to 0, and a multiplier of 1 leaves it
                // unchanged.
                stack.setCount(stack.getCount() * this.multiplier);
            }
        }
        return generatedLoot;
    }

    @Override
    public @NotNull MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
