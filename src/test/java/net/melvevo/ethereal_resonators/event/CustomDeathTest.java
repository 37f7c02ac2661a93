/*
 * Checks what the mod does on a LivingDeathEvent for players and mobs. A player who dies during a
 * match begun by commands gets a death time, a saved inventory and a replay log line naming the
 * killer, and the netherrack under them turns to soul soil. A player outside a match gets only the
 * death time. For mobs, repeated deaths at one spot step the ground from netherrack to soul soil
 * to soul sand and then grow nether wart above. Deaths come either from a lethal hurt call or from
 * posting the event directly, and results are read back from host.data(), the replay directory and
 * the blocks.
 */
package net.melvevo.ethereal_resonators.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.melvevo.ethereal_resonators.TestHost;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomDeathTest {
    @TempDir
    Path world;

    private static void die(LivingEntity entity, DamageSource source) {
        // Posts the event without dealing damage, so one cow can die again and again in the same
        // test.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(entity, source));
    }

    private static Block at(ServerLevel level, int x, int y, int z) {
        return level.getBlockState(new BlockPos(x, y, z)).getBlock();
    }

    @Test
    void aPlayerDyingInAMatchIsStampedLoggedWithTheKillerAndHasTheInventorySaved() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", true);
        ServerPlayer ana = host.join("Ana", false);
        // Runs as Alex: creates the red and blue teams, puts Alex on red and Ana on blue, sets the
        // border and both team coordinates, then begins the match.
        host.typeAll(alex, "/team add red", "/team add blue", "/team join red Alex", "/team join blue Ana",
                "/worldborder set 2000", "/set_team_coordinates_ER red 0 0", "/set_team_coordinates_ER blue 100 100", "/begin_match_ER");
        // Cleared first so the saved inventory holds only the three stacks placed below.
        alex.getInventory().clearContent();
        alex.getInventory().setItem(0, new ItemStack(Items.BREAD, 3));
        alex.getInventory().setItem(7, new ItemStack(Items.MACE));
        alex.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
        ServerLevel level = host.server.overworld();
        // Alex stands in block 2, 64, 2, so the netherrack is the block directly beneath him.
        alex.setPos(2.5, 64, 2.5);
        level.setBlockAndUpdate(new BlockPos(2, 63, 2), Blocks.NETHERRACK.defaultBlockState());
        // Ana is both direct and causing entity, which is where the log's killer name comes from.
        DamageSource hit = new DamageSource(level.damageSources().magic().typeHolder(), ana, ana);
        long before = System.currentTimeMillis();

        // 30 magic damage is lethal, so the death goes through the normal hurt path rather than a
        // hand-posted event.
        alex.hurt(hit, 30);

        WorldData data = host.data();
        assertTrue(data.readPlayerLastDeathTime(alex.getUUID()) >= before);
        List<ItemStack> saved = data.readPlayerLastDeathInventory(alex.getUUID());
        // Only the three non-empty stacks are saved, in slot order with the offhand last: the 3
        // bread from slot 0, the mace from slot 7, then the shield.
        assertEquals(3, saved.size());
        assertTrue(saved.get(0).is(Items.BREAD) && saved.get(0).getCount() == 3 && saved.get(1).is(Items.MACE) && saved.get(2).is(Items.SHIELD));
        // Reads the first file found under match_replays in the world directory and searches it
        // for the death type, the victim and the killer; the log text is the failure message.
        try (Stream<Path> logs = Files.list(world.resolve("match_replays"))) {
            String log = Files.readString(logs.findFirst().orElseThrow());
            assertTrue(log.contains("\"type\":\"death\"") && log.contains("\"player\":\"Alex\"") && log.contains("\"killer\":\"Ana\""), log);
        }
        assertEquals(Blocks.SOUL_SOIL, at(level, 2, 63, 2));
    }

    @Test
    void aPlayerNotInTheMatchIsOnlyStampedAndChangesNoGround() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer steve = host.join("Steve", false);
        steve.getInventory().setItem(0, new ItemStack(Items.BREAD));
        ServerLevel level = host.server.overworld();
        level.setBlockAndUpdate(steve.blockPosition().below(), Blocks.NETHERRACK.defaultBlockState());

        die(steve, level.damageSources().genericKill());

        assertTrue(host.data().readPlayerLastDeathTime(steve.getUUID()) > 0);
        // The bread in Steve's slot 0 is not saved, because he is not in the match.
        assertTrue(host.data().readPlayerLastDeathInventory(steve.getUUID()).isEmpty());
        assertEquals(Blocks.NETHERRACK, level.getBlockState(steve.blockPosition().below()).getBlock());
    }

    @Test
    void eachMobDeathAdvancesNetherrackToSoulSoilToSoulSandToNetherWart() throws Exception {
        ServerLevel level = new TestHost(world).server.overworld();
        level.setBlockAndUpdate(new BlockPos(5, 63, 5), Blocks.NETHERRACK.defaultBlockState());
        Cow cow = new Cow(null, level);
        cow.setPos(5.5, 64, 5.5);

        // Successive deaths on block 5, 63, 5 turn netherrack into soul soil and then soul sand;
        // the third places nether wart on top at y 64.
        die(cow, level.damageSources().genericKill());
        assertEquals(Blocks.SOUL_SOIL, at(level, 5, 63, 5));
        die(cow, level.damageSources().genericKill());
        assertEquals(Blocks.SOUL_SAND, at(level, 5, 63, 5));
        die(cow, level.damageSources().genericKill());
        assertEquals(Blocks.NETHER_WART, at(level, 5, 64, 5));
        die(cow, level.damageSources().genericKill());
        // A fourth death changes nothing: the soul sand and the wart both stay.
        assertEquals(Blocks.SOUL_SAND, at(level, 5, 63, 5));
        assertEquals(Blocks.NETHER_WART, at(level, 5, 64, 5));
    }

    @Test
    void aMobDyingInsideSoulSandGrowsWartOnlyIntoAirAbove() throws Exception {
        ServerLevel level = new TestHost(world).server.overworld();
        level.setBlockAndUpdate(new BlockPos(7, 64, 7), Blocks.SOUL_SAND.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(8, 64, 7), Blocks.SOUL_SAND.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(8, 65, 7), Blocks.BARRIER.defaultBlockState());
        Cow cow = new Cow(null, level);
        // The cow stands in the soul sand block at y 64 itself, so the wart grows at y 65.
        cow.setPos(7.5, 64, 7.5);
        die(cow, level.damageSources().genericKill());
        cow.setPos(8.5, 64, 7.5);
        die(cow, level.damageSources().genericKill());

        assertEquals(Blocks.NETHER_WART, at(level, 7, 65, 7));
        // A barrier above the second soul sand stops the wart, and the block at y 63 stays stone,
        // so the block beneath is not used instead.
        assertEquals(Blocks.BARRIER, at(level, 8, 65, 7));
        assertEquals(Blocks.STONE, at(level, 8, 63, 7));
    }
}
