package net.melvevo.ethereal_resonators.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.melvevo.ethereal_resonators.TestHost;
import net.melvevo.ethereal_resonators.datagen.ModGlobalLootModifierProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LootModifierTest {
    @TempDir
    Path world;

    @Test
    void shippedModifiersAreWhatDatagenDescribesAndAddOrMultiplyBlockLoot() throws Exception {
        ServerLevel level = new TestHost(world).server.overworld();
        Map<String, IGlobalLootModifier> described = new ModGlobalLootModifierProvider(null, null).run();
        List<String> entries = new ArrayList<>();
        List<IGlobalLootModifier> modifiers = new ArrayList<>();
        for (JsonElement entry : json("neoforge/loot_modifiers/global_loot_modifiers").getAsJsonObject().getAsJsonArray("entries")) {
            Identifier id = Identifier.parse(entry.getAsString());
            JsonElement file = json(id.getNamespace() + "/loot_modifiers/" + id.getPath());
            modifiers.add(IGlobalLootModifier.DIRECT_CODEC.decode(file));
            assertEquals(file, IGlobalLootModifier.DIRECT_CODEC.encode(described.get(id.toString())), id.toString());
            entries.add(id.toString());
        }
        assertEquals(List.copyOf(described.keySet()), entries);

        ItemStack pickaxe = new ItemStack(Items.DIAMOND_PICKAXE);
        ItemStack silkTouch = pickaxe.copy();
        silkTouch.enchant(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.SILK_TOUCH), 1);
        BlockState ripeWheat = Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7);
        assertEquals(List.of("10 diamond"), drops(modifiers, level, Blocks.DIAMOND_ORE.defaultBlockState(), pickaxe, new ItemStack(Items.DIAMOND)));
        assertEquals(List.of(), drops(modifiers, level, Blocks.DEEPSLATE_DIAMOND_ORE.defaultBlockState(), silkTouch));
        assertEquals(List.of("5 wheat", "10 wheat_seeds"), drops(modifiers, level, ripeWheat, pickaxe,
                new ItemStack(Items.WHEAT), new ItemStack(Items.WHEAT_SEEDS, 2)));
        assertEquals(List.of("1 wheat_seeds"), drops(modifiers, level, ripeWheat.setValue(CropBlock.AGE, 6), pickaxe,
                new ItemStack(Items.WHEAT_SEEDS)));
    }

    private static List<String> drops(List<IGlobalLootModifier> modifiers, ServerLevel level, BlockState state, ItemStack tool, ItemStack... loot) {
        LootContext context = new LootContext(level).withParameter(LootContextParams.BLOCK_STATE, state)
                .withParameter(LootContextParams.TOOL, tool);
        ObjectArrayList<ItemStack> stacks = new ObjectArrayList<>(loot);
        for (IGlobalLootModifier modifier : modifiers) {
            stacks = modifier.apply(stacks, context);
        }
        return stacks.stream().map(s -> s.getCount() + " " + BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList();
    }

    private static JsonElement json(String name) throws Exception {
        return JsonParser.parseReader(new InputStreamReader(LootModifierTest.class.getResourceAsStream("/data/" + name + ".json")));
    }
}
