/*
 * Breaks blocks as a joined player would and records what drops, showing that ores and ripe wheat
 * give more without silk touch. A second test runs the loot modifier datagen provider and compares
 * each modifier it describes, encoded to JSON, with the file the mod ships, and the shipped entry
 * list with the provider's ids in order.
 */
package net.melvevo.ethereal_resonators.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.melvevo.ethereal_resonators.TestHost;
import net.melvevo.ethereal_resonators.datagen.ModGlobalLootModifierProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** L1: the shipped loot modifiers, as the server loads them, on blocks a player breaks. */
class LootModifierTest {
    @TempDir
    Path world;

    @Test
    void brokenOresAndRipeWheatDropMoreUnlessMinedWithSilkTouch() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", false);
        ItemStack pickaxe = new ItemStack(Items.DIAMOND_PICKAXE);
        // A copy, so enchanting it leaves the plain pickaxe without silk touch.
        ItemStack silkTouch = pickaxe.copy();
        silkTouch.enchant(host.server.overworld().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.SILK_TOUCH), 1);
        // Age 7 is ripe; the age 6 case below shows that unripe wheat keeps its single seed.
        BlockState ripeWheat = Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7);

        assertEquals(List.of("3 raw_iron"), breakBlock(alex, Blocks.IRON_ORE.defaultBlockState(), pickaxe));
        assertEquals(List.of("12 lapis_lazuli"), breakBlock(alex, Blocks.DEEPSLATE_LAPIS_ORE.defaultBlockState(), pickaxe));
        assertEquals(List.of("5 wheat", "5 wheat_seeds"), breakBlock(alex, ripeWheat, pickaxe));
        assertEquals(List.of("1 wheat_seeds"), breakBlock(alex, ripeWheat.setValue(CropBlock.AGE, 6), pickaxe));
        // With silk touch the modifiers add nothing, and each ore leaves one item.
        assertEquals(List.of("1 raw_iron"), breakBlock(alex, Blocks.IRON_ORE.defaultBlockState(), silkTouch));
        assertEquals(List.of("1 lapis_lazuli"), breakBlock(alex, Blocks.LAPIS_ORE.defaultBlockState(), silkTouch));
    }

    /** The player, holding the tool in the first (selected) slot, breaks the block at (3, 64, 3); gives what fell there. */
    private static List<String> breakBlock(ServerPlayer player, BlockState state, ItemStack tool) {
        ServerLevel level = player.level();
        // Every break uses the same cell, so the box from (3, 64, 3) to (4, 65, 4) covers exactly
        // that block's space.
        BlockPos pos = new BlockPos(3, 64, 3);
        level.setBlockAndUpdate(pos, state);
        // Slot 0 is the selected slot, so the break is done with this tool.
        player.getInventory().setItem(0, tool);
        player.gameMode.destroyBlock(pos);
        List<String> drops = new ArrayList<>();
        for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, new AABB(3, 64, 3, 4, 65, 4))) {
            // Each drop is written as its count and item path, such as "3 raw_iron".
            drops.add(item.getItem().getCount() + " " + BuiltInRegistries.ITEM.getKey(item.getItem().getItem()).getPath());
            // Discarding the drops stops them from being counted again by the next break at the
            // same spot.
            item.discard();
        }
        return drops;
    }

    @Test
    void shippedModifiersAreWhatDatagenDescribes() throws Exception {
        new TestHost(world);
        // The provider, given null arguments, maps each modifier id to the modifier it would
        // write.
        Map<String, IGlobalLootModifier> described = new ModGlobalLootModifierProvider(null, null).run();
        List<String> entries = new ArrayList<>();
        for (JsonElement entry : json("neoforge/loot_modifiers/global_loot_modifiers").getAsJsonObject().getAsJsonArray("entries")) {
            Identifier id = Identifier.parse(entry.getAsString());
            // The shipped file for each id must equal the described modifier as the direct codec
            // encodes it; the id labels any failure.
            assertEquals(json(id.getNamespace() + "/loot_modifiers/" + id.getPath()),
                    IGlobalLootModifier.DIRECT_CODEC.encode(described.get(id.toString())), id.toString());
            entries.add(id.toString());
        }
        // The shipped list must name the same ids in the order the provider's map gives them, so
        // an extra, missing or moved entry fails.
        assertEquals(List.copyOf(described.keySet()), entries);
    }

    private static JsonElement json(String name) {
        // Reads a JSON file from the test classpath under /data/, named without its extension.
        return JsonParser.parseReader(new InputStreamReader(LootModifierTest.class.getResourceAsStream("/data/" + name + ".json")));
    }
}
