/*
 * Drives the resonator item through the same useOn call a right click makes, on a test host whose
 * players join a team by typed commands. One test places a resonator and checks where it stands,
 * its team, its stored stats and messages, and the refusal of a second use within the cooldown.
 * The other walks through the refusal reasons and then the team cap, telling each rule apart by
 * the player's last message.
 */
package net.melvevo.ethereal_resonators.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.melvevo.ethereal_resonators.TestHost;
import net.melvevo.ethereal_resonators.entity.custom.EtherealResonatorEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EtherealResonatorItemTest {
    @TempDir
    Path world;

    /** The player uses the stack on the block's top, as the host does on a right click. */
    static InteractionResult use(ServerPlayer player, ItemStack stack, BlockPos on) {
        // The hit point is the centre of the block's top face, so a click on (0, 63, 0) hits (0.5,
        // 64, 0.5), which is where the spawned resonator stands.
        return stack.getItem().useOn(new UseOnContext(player.level(), player, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(new Vec3(on.getX() + 0.5, on.getY() + 1, on.getZ() + 0.5), on)));
    }

    static String last(ServerPlayer player) {
        // The most recent text shown to the player; each refusal is recognised by this message.
        return TestHost.texts(player).getLast();
    }

    @Test
    void placingSpawnsTheTeamsResonatorAndASecondWithinTheCooldownIsRefused() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", true);
        host.type(alex, "/team add red");
        host.type(alex, "/team join red Alex");
        // Two items, so the success can be seen to consume exactly one.
        ItemStack stack = new ItemStack(ModItems.ETHEREAL_RESONATOR_ITEM.get(), 2);

        assertEquals(InteractionResult.SUCCESS, use(alex, stack, new BlockPos(0, 63, 0)));
        // The fresh world holds no other entity, so the first one is the resonator just placed.
        EtherealResonatorEntity resonator = (EtherealResonatorEntity) host.server.overworld().getEntities().getFirst();
        assertEquals(new Vec3(0.5, 64, 0.5), resonator.position());
        assertEquals("red", resonator.getTeam().getName());
        assertEquals("red", host.data().getEntityStats(resonator.getUUID()).team());
        assertEquals(1, stack.getCount());
        assertTrue(TestHost.texts(alex).containsAll(List.of(
                "50/50 checks. 1.0m above ground. Estimated damage: 0.00 ❤ / min",
                "This ethereal resonator now belongs to your team!")));

        // A spot 20 blocks away, so the five-minute wait started by the first placement is the
        // only thing left to refuse it.
        assertEquals(InteractionResult.FAIL, use(alex, stack, new BlockPos(20, 63, 20)));
        assertEquals("You can place your next resonator in 5 minutes and 0 seconds.", last(alex));
        assertEquals(1, host.server.overworld().getEntities().size());
    }

    @Test
    void placementIsRefusedNearAWallWithoutATeamAtTheTeamCapAndOnABadSpot() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", true);
        ServerPlayer ana = host.join("Ana", false);
        host.type(alex, "/team add red");
        host.type(alex, "/team join red Alex");
        ItemStack stack = new ItemStack(ModItems.ETHEREAL_RESONATOR_ITEM.get(), 64);

        // Stone one block beside the space the resonator would occupy is enough to refuse it.
        host.server.overworld().setBlock(new BlockPos(1, 64, 0), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(InteractionResult.FAIL, use(alex, stack, new BlockPos(0, 63, 0)));
        assertEquals("Not enough space here to place a resonator.", last(alex));

        // Ana never joined a team, and a different spot keeps the wall from being the cause.
        assertEquals(InteractionResult.FAIL, use(ana, stack, new BlockPos(10, 63, 10)));
        assertEquals("You need to be on a team to place a resonator!", last(ana));

        // Makes the chunk around (100, 63, 100) an ocean, so only the biome rule applies.
        host.server.overworld().getBiomeManager().setBiome(new ChunkPos(new BlockPos(100, 63, 100)), Biomes.OCEAN);
        assertEquals(InteractionResult.FAIL, use(alex, stack, new BlockPos(100, 63, 100)));
        assertEquals("A resonator would always take damage here because it is a water biome", last(alex));
        // None of the three refusals stored a placement time.
        assertEquals(0L, host.data().readLastERPlacementTime(alex.getUUID()));

        // One team member online: 4 + 1 resonators; creative skips the cooldown.
        alex.setGameMode(GameType.CREATIVE);
        // Five spots 10 blocks apart along z = 30.
        for (int i = 0; i < 5; i++) {
            assertEquals(InteractionResult.SUCCESS, use(alex, stack, new BlockPos(10 * i, 63, 30)));
        }
        assertEquals(InteractionResult.FAIL, use(alex, stack, new BlockPos(0, 63, 60)));
        assertEquals("Your team already has the max amount of resonators!", last(alex));
        // 64 minus the five successes is 59, so refused uses take no items.
        assertEquals(59, stack.getCount());
    }
}
