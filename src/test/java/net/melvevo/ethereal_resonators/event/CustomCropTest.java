/*
 * Checks that crops growing under a roof die, that bone meal is refused on aged crops, and that
 * open-sky crops, nether wart and cave vines are left alone. Each case places a block in the
 * overworld of a fresh TestHost and either posts a CropGrowEvent.Post and reads back the block, or
 * posts a BonemealEvent and reads whether it was cancelled. A stone block at y 70 serves as the
 * roof over one column.
 */
package net.melvevo.ethereal_resonators.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.melvevo.ethereal_resonators.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.BonemealEvent;
import net.neoforged.neoforge.event.level.block.CropGrowEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomCropTest {
    @TempDir
    Path world;

    /**
     * Uses the same state as both old and new state, then returns the block now at pos, so a
     * listener that removes the crop shows up as AIR.
     */
    private static Block grow(ServerLevel level, BlockPos pos, Block crop) {
        BlockState state = crop.defaultBlockState();
        level.setBlockAndUpdate(pos, state);
        NeoForge.EVENT_BUS.post(new CropGrowEvent.Post(level, pos, state, state));
        return level.getBlockState(pos).getBlock();
    }

    private static boolean bonemeal(ServerLevel level, BlockPos pos, BlockState state) {
        level.setBlockAndUpdate(pos, state);
        // True means a listener cancelled the event, that is, bone meal is refused on this state.
        return NeoForge.EVENT_BUS.post(new BonemealEvent(level, pos, state)).isCanceled();
    }

    @Test
    void cropsGrowingUnderARoofDieAndBoneMealWorksOnlyOnFreshCrops() throws Exception {
        ServerLevel level = new TestHost(world).server.overworld();
        // Stone at y 70 sits over column x 0, so the wheat at y 64 is under a roof and becomes
        // AIR.
        level.setBlockAndUpdate(new BlockPos(0, 70, 0), Blocks.STONE.defaultBlockState());

        assertEquals(Blocks.AIR, grow(level, new BlockPos(0, 64, 0), Blocks.WHEAT));
        // Carrots at AGE 3 are refused while default carrots at age 0 are allowed.
        assertTrue(bonemeal(level, new BlockPos(3, 64, 0), Blocks.CARROTS.defaultBlockState().setValue(CropBlock.AGE, 3)));
        assertFalse(bonemeal(level, new BlockPos(4, 64, 0), Blocks.CARROTS.defaultBlockState()));
    }

    @Test
    void cropsUnderOpenSkyAndCaveVinesOrNetherWartInTheDarkKeepGrowing() throws Exception {
        ServerLevel level = new TestHost(world).server.overworld();
        // The roof moves to column x 1: the potatoes at x 0 see open sky, while the nether wart at
        // y 64 and the cave vines at y 60 both lie under the stone and still survive.
        level.setBlockAndUpdate(new BlockPos(1, 70, 0), Blocks.STONE.defaultBlockState());

        assertEquals(Blocks.POTATOES, grow(level, new BlockPos(0, 64, 0), Blocks.POTATOES));
        assertEquals(Blocks.NETHER_WART, grow(level, new BlockPos(1, 64, 0), Blocks.NETHER_WART));
        assertEquals(Blocks.CAVE_VINES, grow(level, new BlockPos(1, 60, 0), Blocks.CAVE_VINES));
        // Bone meal on default nether wart is not cancelled.
        assertFalse(bonemeal(level, new BlockPos(5, 64, 0), Blocks.NETHER_WART.defaultBlockState()));
    }
}
