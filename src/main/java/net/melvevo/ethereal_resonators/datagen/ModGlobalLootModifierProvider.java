/*
 * Generates the mod's global loot modifier data. Each add call in start pairs a unique name with a
 * modifier built from loot conditions, an item and a count. Ore entries match diamond, iron or
 * lapis ore (stone and deepslate variants) and also require a breaking tool without Silk Touch.
 * Crop entries instead match one block whose age property equals a given value.
 */
package net.melvevo.ethereal_resonators.datagen;

import java.util.concurrent.CompletableFuture;

import net.melvevo.ethereal_resonators.loot.AddItemModifier;
import net.melvevo.ethereal_resonators.loot.ItemCountMultiplierModifier;
import net.minecraft.advancements.criterion.StatePropertiesPredicate;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BeetrootBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarrotBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.PotatoBlock;
import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.data.GlobalLootModifierProvider;

/**
 * The base class gathers the modifiers added in start and writes each one as a data file.
 */
public class ModGlobalLootModifierProvider extends GlobalLootModifierProvider {
    public ModGlobalLootModifierProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        // The namespace passed here places every name given to add under ethereal_resonators ids.
        super(output, registries, "ethereal_resonators");
    }

    @Override
    protected void start() {

        // Both conditions in the array must pass: the broken block is diamond ore and the tool
        // lacks Silk Touch, so Silk Touch mining gets no extra item on top of the ore block. Stone
        // and deepslate ores need separate entries because each block condition names a single
        // block.
        add("extra_diamond_from_stone_ore", new AddItemModifier(new LootItemCondition[]{
                LootItemBlockStatePropertyCondition.hasBlockStateProperties(Blocks.DIAMOND_ORE).build(),
                SilkTouchAbsentCondition.silkTouchAbsent().build()
        }, Items.DIAMOND, 9));
        add("extra_diamond_from_deepslate_ore", new AddItemModifier(new LootItemCondition[]{
                LootItemBlockStatePropertyCondition.hasBlockStateProperties(Blocks.DEEPSLATE_DIAMOND_ORE).build(),
                SilkTouchAbsentCondition.silkTouchAbsent().build()
        }, Items.DIAMOND, 9));

        add("extra_raw_iron_from_stone_ore", new AddItemModifier(new LootItemCondition[]{
                LootItemBlockStatePropertyCondition.hasBlockStateProperties(Blocks.IRON_ORE).build(),
                SilkTouchAbsentCondition.silkTouchAbsent().build()
        }, Items.RAW_IRON, 2));
        add("extra_raw_iron_from_deepslate_ore", new AddItemModifier(new LootItemCondition[]{
                LootItemBlockStatePropertyCondition.hasBlockStateProperties(Blocks.DEEPSLATE_IRON_ORE).build(),
                SilkTouchAbsentCondition.silkTouchAbsent().build()
        }, Items.RAW_IRON, 2));

        add("extra_lapis_from_stone_ore", new AddItemModifier(new LootItemCondition[]{
                LootItemBlockStatePropertyCondition.hasBlockStateProperties(Blocks.LAPIS_ORE).build(),
                SilkTouchAbsentCondition.silkTouchAbsent().build()
        }, Items.LAPIS_LAZULI, 11));
        add("extra_lapis_from_deepslate_ore", new AddItemModifier(new LootItemCondition[]{
                LootItemBlockStatePropertyCondition.hasBlockStateProperties(Blocks.DEEPSLATE_LAPIS_ORE).build(),
                SilkTouchAbsentCondition.silkTouchAbsent().build()
        }, Items.LAPIS_LAZULI, 11));

        // The age predicate matches only wheat whose AGE property is exactly 7, its final growth
        // stage, so breaking an unripe crop gets nothing extra.
        add("extra_wheat_from_wheat", new AddItemModifier(new LootItemCondition[]{
                LootItemBlockStatePropertyCondition.hasBlockStateProperties(Blocks.WHEAT)
                        .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(CropBlock.AGE, 7)).build()
        }, Items.WHEAT, 4));
        // Shares the mature-wheat condition above but passes it to ItemCountMultiplierModifier,
        // with seeds and 5, instead of to AddItemModifier.
        add("multiply_seeds_from_wheat", new ItemCountMultiplierModifier(new LootItemCondition[]{
                LootItemBlockStatePropertyCondition.hasBlockStateProperties(Blocks.WHEAT)
                        .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(CropBlock.AGE, 7)).build()
        }, Items.WHEAT_SEEDS, 5));

        // Beetroot matches at AGE 3 rather than 7 because its age property stops at 3.
        add("extra_beetroot_from_beetroot", new AddItemModifier(new LootItemCondition[]{
                LootItemBlockStatePropertyCondition.hasBlockStateProperties(Blocks.BEETROOTS)
                        .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(BeetrootBlock.AGE, 3)).build()
        }, Items.BEETROOT, 4));

        add("extra_carrot_from_carrot", new AddItemModifier(new LootItemCondition[]{
                LootItemBlockStatePropertyCondition.hasBlockStateProperties(Blocks.CARROTS)
                        .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(CarrotBlock.AGE, 7)).build()
        }, Items.CARROT, 10));

        add("extra_potato_from_potato", new AddItemModifier(new LootItemCondition[]{
                LootItemBlockStatePropertyCondition.hasBlockStateProperties(Blocks.POTATOES)
                        .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(PotatoBlock.AGE, 7)).build()
        }, Items.POTATO, 10));

        add("extra_nether_wart", new AddItemModifier(new LootItemCondition[]{
                LootItemBlockStatePropertyCondition.hasBlockStateProperties(Blocks.NETHER_WART)
                        .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(PotatoBlock.AGE, 3)).build()
        }, Items.NETHER_WART, 12));
    }
}
