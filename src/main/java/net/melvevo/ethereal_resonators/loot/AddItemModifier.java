/*
 * Adds a fixed number of one item to generated loot when every configured condition passes. The
 * codec builds it from data: the conditions, an item looked up by registry name, and an integer
 * quantity. doApply grows an existing stack of that item or appends a new one.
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

public class AddItemModifier extends LootModifier {
    /**
     * codecStart supplies the conditions, and apply passes them, the item and the quantity to the
     * constructor in that order.
     */
    public static final MapCodec<AddItemModifier> CODEC = RecordCodecBuilder.mapCodec(inst -> codecStart(inst)
            .and(BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").forGetter(m -> m.item))
            .and(Codec.INT.fieldOf("quantity").forGetter(m -> m.quantity))
            .apply(inst, AddItemModifier::new));

    private final Item item;
    private final Integer quantity;

    public AddItemModifier(LootItemCondition[] conditionsIn, Item item, Integer quantity) {
        super(conditionsIn);
        this.item = item;
        this.quantity = quantity;
    }

    @Override
    protected @NotNull ObjectArrayList<ItemStack> doApply(@NotNull ObjectArrayList<ItemStack> generatedLoot, @NotNull LootContext lootContext) {
        // One failing condition is enough to return the loot exactly as it was generated.
        for (LootItemCondition condition : this.conditions) {
            if (!condition.test(lootContext)) {
                return generatedLoot;
            }
        }

        // Merge into the first matching stack, otherwise add a new stack
        boolean itemMerged = false;
        // Only the first matching stack is grown: loot of 3 X and 2 X with quantity 2 becomes 5 X
        // and 2 X.
        for (ItemStack stack : generatedLoot) {
            if (stack.getItem() == item) {
                stack.grow(this.quantity);
                itemMerged = true;
                break;
            }
        }
        // With no matching stack a new one is appended, so loot of 2 Y becomes 2 Y and 2 X.
        if (!itemMerged)
            generatedLoot.add(new ItemStack(item, quantity));
        return generatedLoot;
    }

    @Override
    public @NotNull MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
