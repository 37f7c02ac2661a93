// Stand-in for Minecraft's Block (host not available here).
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/** A kind of block: its hardness, blast resistance, default state and loot. */
public class Block implements ItemLike {
    private final float destroyTime;
    private final float explosionResistance;
    private BlockState defaultState;

    public Block(float destroyTime, float explosionResistance) {
        this.destroyTime = destroyTime;
        this.explosionResistance = explosionResistance;
        this.defaultState = new BlockState(this, Map.of());
    }

    /** Adds a property with its default value to the default state. */
    protected <T extends Comparable<T>> void addProperty(Property<T> property, T defaultValue) {
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>(defaultState.getValues());
        values.put(property, defaultValue);
        defaultState = new BlockState(this, values);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public float defaultDestroyTime() {
        return destroyTime;
    }

    public float getExplosionResistance() {
        return explosionResistance;
    }

    /** Whether entities and traced lines are stopped by this block (if it is solid); a block without collision overrides this. */
    public boolean hasCollision() {
        return true;
    }

    /**
     * The block's loot for the tool: its plain loot (one item; ores give their product, ripe wheat wheat beside
     * its seeds, unripe wheat only the seeds, other crops their crop, any other block its item), then the
     * server's global loot modifiers with the block state and the tool.
     */
    private static ObjectArrayList<ItemStack> getDrops(BlockState state, ServerLevel level, ItemStack tool) {
        Block block = state.getBlock();
        Map<Block, Item> products = Map.of(Blocks.DIAMOND_ORE, Items.DIAMOND, Blocks.DEEPSLATE_DIAMOND_ORE, Items.DIAMOND,
                Blocks.IRON_ORE, Items.RAW_IRON, Blocks.DEEPSLATE_IRON_ORE, Items.RAW_IRON, Blocks.LAPIS_ORE, Items.LAPIS_LAZULI,
                Blocks.DEEPSLATE_LAPIS_ORE, Items.LAPIS_LAZULI, Blocks.BEETROOTS, Items.BEETROOT, Blocks.CARROTS, Items.CARROT,
                Blocks.POTATOES, Items.POTATO, Blocks.NETHER_WART, Items.NETHER_WART);
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        if (block == Blocks.WHEAT) {
            if (state.getValue(CropBlock.AGE) == 7) {
                loot.add(new ItemStack(Items.WHEAT));
            }
            loot.add(new ItemStack(Items.WHEAT_SEEDS));
        } else {
            Item item = products.getOrDefault(block, block.asItem());
            if (item != null && item != Items.AIR) {
                loot.add(new ItemStack(item));
            }
        }
        LootContext context = new LootContext(level).withParameter(LootContextParams.BLOCK_STATE, state)
                .withParameter(LootContextParams.TOOL, tool);
        return level.getServer().getLootModifierManager().apply(loot, context);
    }

    /** On a server, the block's loot for the tool falls as items at the middle of the position. */
    public static void dropResources(BlockState state, Level level, BlockPos pos, ItemStack tool) {
        if (level instanceof ServerLevel serverLevel) {
            for (ItemStack stack : getDrops(state, serverLevel, tool)) {
                level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
            }
        }
    }

    @Override
    public Item asItem() {
        return BuiltInRegistries.ITEM.getValue(BuiltInRegistries.BLOCK.getKey(this));
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
