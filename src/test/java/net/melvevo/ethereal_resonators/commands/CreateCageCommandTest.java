/*
 * Tests create_cage_ER, which takes two corners and fills the overworld with barrier walls and a
 * layer of green stained glass near the floor. It refuses cages that are too small, too large, or
 * requested during a match. The first test reads back one column and a few wall positions. The
 * second checks each size rule and the match rule, and confirms that refused commands place no
 * blocks.
 */
package net.melvevo.ethereal_resonators.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import net.melvevo.ethereal_resonators.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CreateCageCommandTest {
    @TempDir
    Path world;

    @Test
    void buildsTheCageInTheOverworld() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", true);

        // 21 x 165 x 21 positions; the 17 x 17 interior from y 64 to 95 is air already.
        assertEquals(List.of("Successfully filled 63517 blocks"), host.type(alex, "/create_cage_ER 20 100 20 0 -64 0"));
        // 21 x 165 x 21 is 72,765 positions. The reported 63,517 is that total less 9,248, which
        // is 17 x 17 x 32 positions of interior that already held air.
        var level = host.server.overworld();
        // A sample column at x 10, z 10, read from the bottom up.
        List<Block> column = List.of(-64, -62, -61, -58, -57, 63, 95, 96, 100).stream()
                .map(y -> level.getBlockState(new BlockPos(10, y, 10)).getBlock()).toList();
        assertEquals(List.of(Blocks.BARRIER, Blocks.BARRIER, Blocks.GREEN_STAINED_GLASS, Blocks.GREEN_STAINED_GLASS,
                Blocks.AIR, Blocks.AIR, Blocks.AIR, Blocks.BARRIER, Blocks.BARRIER), column);
        assertEquals(Blocks.BARRIER, level.getBlockState(new BlockPos(1, 30, 10)).getBlock());
        // x 1 is still wall, while x 2 is already interior air.
        assertEquals(Blocks.AIR, level.getBlockState(new BlockPos(2, 30, 10)).getBlock());
        // x 21 lies just outside the cage, so the ground there is untouched stone.
        assertEquals(Blocks.STONE, level.getBlockState(new BlockPos(21, 30, 10)).getBlock());
    }

    @Test
    void sizeAndMatchRefusals() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", true);

        // Sizes count both corner blocks, so 0 to 9 is 10 wide, which fails the greater-than-10
        // rule.
        assertEquals(List.of("X and Z dimensions must be greater than 10 blocks (current: X=10, Z=40)"), host.type(alex, "/create_cage_ER 0 0 0 9 200 39"));
        assertEquals(List.of("Y dimension must be greater than 100 blocks (current: Y=99)"), host.type(alex, "/create_cage_ER 0 220 0 39 400 39"));
        // 0 to 149 is 150 blocks, which fails the less-than-150 rule.
        assertEquals(List.of("X and Z dimensions must be less than 150 blocks (current: X=40, Z=150)"), host.type(alex, "/create_cage_ER 0 0 0 39 200 149"));
        // Writing a start time is enough to trigger the match refusal.
        host.data().writeMatchStartTime(System.currentTimeMillis());
        assertEquals(List.of("You can't make a cage during a match."), host.type(alex, "/create_cage_ER 0 0 0 39 200 39"));
        // The refused commands left the corner block as stone.
        assertEquals(Blocks.STONE, host.server.overworld().getBlockState(new BlockPos(0, 0, 0)).getBlock());
    }
}
