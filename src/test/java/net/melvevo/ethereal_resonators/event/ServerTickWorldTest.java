/*
 * Checks the world-upkeep passes of the server tick and the setup run when the server starts.
 * These passes cover team heart totals, alive stamps and multipliers, the resonator radar, heart
 * transfers, shield flags, animal effects, the banner cache, dimension borders and command-tree
 * resends. start builds a red and a blue player, both marked alive. place puts a resonator down as
 * a given player and sets its stored pool in WorldData. Tests then tick the host by the number of
 * ticks each pass needs: 4, 20, 100 or 1200. They read results from WorldData,
 * BannerDebuffSystem.bannerCache, the world and the players' chat.
 */
package net.melvevo.ethereal_resonators.event;

import static net.melvevo.ethereal_resonators.TestHost.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.melvevo.ethereal_resonators.BannerDebuffSystem;
import net.melvevo.ethereal_resonators.TestHost;
import net.melvevo.ethereal_resonators.entity.custom.EtherealResonatorEntity;
import net.melvevo.ethereal_resonators.item.ModItems;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimMaterials;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BannerBlockEntity;
import net.minecraft.world.level.block.entity.BannerPatternLayers;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** E3, E7-E10, E12, E14-E16: the world-keeping parts of onServerTick, and the server start. */
class ServerTickWorldTest {
    @TempDir
    Path world;
    TestHost host;
    WorldData data;
    ServerPlayer alex;
    ServerPlayer ana;

    /** Alex (op, team red) and Ana (team blue), both alive in the match's sense. */
    void start() throws Exception {
        host = new TestHost(world);
        data = host.data();
        alex = host.join("Alex", true);
        ana = host.join("Ana", false);
        host.typeAll(alex, "/team add red", "/team add blue", "/team join red Alex", "/team join blue Ana");
        data.writeIsAlive(alex.getUUID(), true);
        data.writeIsAlive(ana.getUUID(), true);
    }

    /** The player places a resonator with the item on the block (x, 63, z) and it gets the pool. */
    EtherealResonatorEntity place(ServerPlayer player, int x, int z, float pool) {
        // The player's game mode is saved and restored, so the placement does not change the mode
        // the test relies on later.
        GameType mode = player.gameMode.getGameModeForPlayer();
        player.setGameMode(GameType.CREATIVE);
        ItemStack stack = new ItemStack(ModItems.ETHEREAL_RESONATOR_ITEM.get());
        stack.getItem().useOn(new UseOnContext(player.level(), player, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(new Vec3(x + 0.5, 64, z + 0.5), new BlockPos(x, 63, z))));
        player.setGameMode(mode);
        // The new resonator is assumed to be the last entity in the level's list.
        EtherealResonatorEntity resonator = (EtherealResonatorEntity) player.level().getEntities().getLast();
        // The pool is set after placement through WorldData, keyed by the entity's UUID.
        data.changeHealthStored(resonator.getUUID(), pool);
        return resonator;
    }

    String name(EtherealResonatorEntity resonator) {
        return data.getEntityStats(resonator.getUUID()).name();
    }

    @Test
    void everySecondTeamHeartsMaturityAliveStampsAndMultipliersAreUpdated() throws Exception {
        start();
        ServerPlayer bob = host.join("Bob", false);
        host.type(alex, "/team join blue Bob");
        data.writeIsAlive(bob.getUUID(), true);
        place(alex, 0, 0, 1000f);
        long before = System.currentTimeMillis();
        host.tick(20);

        // Red's total includes the 1000 pool of its resonator, giving 510.5. Blue, with two living
        // survival players and no resonator, gets 20 and no maturity.
        assertEquals(510.5f, data.readTeamHearts("red"));
        assertEquals(20f, data.readTeamHearts("blue"));
        assertTrue(data.readHasMatureResonator("red"));
        assertFalse(data.readHasMatureResonator("blue"));
        // The alive stamps are compared with a time taken before ticking, so they must have been
        // written during these ticks.
        assertTrue(data.readLastValidSurvivalTime(bob.getUUID()) >= before);
        assertTrue(data.readTeamLastAliveTime("red") >= before);
        assertEquals(3.0f, data.readTeamMultipliers("red"));
        assertEquals(1.5f, data.readTeamMultipliers("blue"));
        assertEquals(2, data.readActiveTeamMemberCount("blue"));
    }

    @Test
    void deadTeamsCountNoHeartsAndPlayersNotInSurvivalOrNotAliveNeitherCountNorAreStamped() throws Exception {
        start();
        alex.setGameMode(GameType.CREATIVE);
        // Alex is in creative and Ana is not alive, so neither counts toward hearts or gets a
        // survival stamp.
        data.writeIsAlive(ana.getUUID(), false);
        host.tick(20);
        // Blue is marked as announced dead before its resonator goes down, so even its 1000 pool
        // adds nothing to blue's hearts.
        data.writeHasTeamBeenAnnouncedDead("blue", true);
        place(ana, 0, 0, 1000f);
        host.tick(20);

        assertEquals(0f, data.readTeamHearts("red"));
        assertEquals(0f, data.readTeamHearts("blue"));
        assertEquals(0L, data.readLastValidSurvivalTime(alex.getUUID()));
        assertEquals(0L, data.readLastValidSurvivalTime(ana.getUUID()));
        assertEquals(0L, data.readTeamLastAliveTime("red"));
        // Red's multiplier is expected at 3.0 even with no member counted.
        assertEquals(3.0f, data.readTeamMultipliers("red"));
    }

    @Test
    void theRadarTellsTheTeamWhenTheNearestEnemyCrossesA50BlockStep() throws Exception {
        start();
        EtherealResonatorEntity resonator = place(alex, 0, 0, 1000f);
        // Ana crosses three steps, moving from 120 to 40 to 700 blocks from the resonator. Each
        // second-long run of ticks should report one step change: into 150, into 50, then beyond
        // 500.
        ana.setPos(120.5, 64, 0.5);
        host.tick(20);
        ana.setPos(40.5, 64, 0.5);
        host.tick(20);
        ana.setPos(700.5, 64, 0.5);
        host.tick(20);

        String name = name(resonator);
        assertEquals(List.of(name + ": [>500]->[150]", name + ": [150]->[50]", name + ": [50]->[>500]"),
                texts(alex).stream().filter(s -> s.startsWith(name)).toList());
        // Only the resonator's team hears its radar; the enemy being tracked gets nothing.
        assertFalse(texts(ana).stream().anyMatch(s -> s.startsWith(name)));
    }

    @Test
    void rainShortensTheRadarTeammatesAreIgnoredAndStrongEnemyResonatorsCount() throws Exception {
        start();
        ServerPlayer bob = host.join("Bob", false);
        host.type(alex, "/team join red Bob");
        EtherealResonatorEntity resonator = place(alex, 0, 0, 1000f);
        // In rain the far step is expected to shrink to 250, so Ana at 300 is out of range. Bob, a
        // teammate at 10 blocks, is not reported at all.
        host.server.overworld().setRaining(true);
        ana.setPos(300.5, 64, 0.5);
        bob.setPos(10.5, 64, 0.5);
        host.tick(20);
        String name = name(resonator);
        assertFalse(texts(alex).stream().anyMatch(s -> s.startsWith(name)));

        // A blue resonator with a 1000 pool at 100 blocks is reported as the nearest enemy, using
        // the rain range ">250".
        place(ana, 100, 0, 1000f);
        host.tick(20);
        assertEquals(name + ": [>250]->[100]", texts(alex).getLast());
    }

    @Test
    void everyMinuteATransferMovesHeartsFromOnePoolToAnother() throws Exception {
        start();
        EtherealResonatorEntity from = place(alex, 0, 0, 2000f);
        EtherealResonatorEntity to = place(alex, 20, 0, 0f);
        host.type(alex, "/transfer_ER start " + name(from) + " " + name(to) + " 3");
        // 1200 ticks are one minute, so a single transfer of 3 hearts, 6 health, runs. The totals
        // add the resonator's base health of 1 to its pool.
        host.tick(1200);

        WorldData.EntityStats origin = data.getEntityStats(from.getUUID());
        WorldData.EntityStats destination = data.getEntityStats(to.getUUID());
        // Alex, the only member of red, also gives the nearer one 3 hearts a minute.
        assertEquals(2001f - 6f + 6f, origin.health() + origin.healthStored(), 0.01f);
        assertEquals(1f + 6f, destination.health() + destination.healthStored());
        assertEquals(3, data.getLastTransferAmounts(from.getUUID(), to.getUUID()));
    }

    @Test
    void transfersAboveTheOriginsCapAreScaledDownAndOnesToAVanishedResonatorDropped() throws Exception {
        start();
        EtherealResonatorEntity small = place(alex, 0, 0, 160f);
        EtherealResonatorEntity a = place(alex, 20, 0, 0f);
        EtherealResonatorEntity b = place(alex, 40, 0, 0f);
        data.addActiveTransfer(small.getUUID(), a.getUUID(), 3);
        data.addActiveTransfer(small.getUUID(), b.getUUID(), 5);
        data.addActiveTransfer(a.getUUID(), small.getUUID(), 1);
        // a has a pool of 0, so its transfer back to small moves nothing. Its transfer to a UUID
        // with no resonator is removed, leaving only small among its targets.
        data.addActiveTransfer(a.getUUID(), UUID.randomUUID(), 1);
        host.tick(1200);

        // Cap: floor((161 - 1) * 5% / 2) = 4 hearts for 3 + 5 asked: floor(3 * 4 / 8) = 1 and floor(5 * 4 / 8) = 2.
        assertEquals(1, data.getLastTransferAmounts(small.getUUID(), a.getUUID()));
        assertEquals(2, data.getLastTransferAmounts(small.getUUID(), b.getUUID()));
        assertEquals(0, data.getLastTransferAmounts(a.getUUID(), small.getUUID()));
        assertEquals(Set.of(small.getUUID()), data.getEntityStats(a.getUUID()).activeTransfers().keySet());
    }

    /** Red is the team banner; the player holds a shield of the colour and wears iron-trimmed armour in the slots. */
    void dress(ServerPlayer player, DyeColor color, List<EquipmentSlot> slots) {
        data.writeTeamBanner("red", "red");
        ItemStack shield = new ItemStack(Items.SHIELD);
        // The shield gets the team's colour and an empty pattern list.
        shield.set(DataComponents.BASE_COLOR, color);
        shield.set(DataComponents.BANNER_PATTERNS, BannerPatternLayers.EMPTY);
        player.setItemSlot(EquipmentSlot.OFFHAND, shield);
        // Iron trim is looked up from the built-in trim material registry. The same trim goes on a
        // chestplate in every slot asked for, whatever that slot is.
        var iron = new ArmorTrim(BuiltInRegistries.<TrimMaterial>byKey(Registries.TRIM_MATERIAL).getOrThrow(TrimMaterials.IRON), null);
        for (EquipmentSlot slot : slots) {
            ItemStack armour = new ItemStack(Items.IRON_CHESTPLATE);
            armour.set(DataComponents.TRIM, iron);
            player.setItemSlot(slot, armour);
        }
    }

    @Test
    void aPlayerHoldingTheTeamShieldInTeamTrimmedArmourIsFlagged() throws Exception {
        start();
        dress(alex, DyeColor.RED, List.of(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST));
        // Four ticks are enough for the shield check to run at least once.
        host.tick(4);
        assertTrue(data.readHoldingTeamBannerShield(alex.getUUID()));
    }

    @Test
    void anotherShieldTooLittleTrimmedArmourOrNotPlayingInSurvivalLeaveTheFlagOff() throws Exception {
        start();
        List<EquipmentSlot> three = List.of(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST);
        dress(alex, DyeColor.BLUE, three);
        host.tick(4);
        assertFalse(data.readHoldingTeamBannerShield(alex.getUUID()));

        // An empty slot list keeps the armour from the call above. Clearing the feet leaves two
        // trimmed pieces, one short of the three that set the flag.
        dress(alex, DyeColor.RED, List.of());
        alex.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        host.tick(4);
        assertFalse(data.readHoldingTeamBannerShield(alex.getUUID()));

        dress(alex, DyeColor.RED, three);
        // The right shield and three trimmed pieces still leave the flag off outside survival.
        alex.setGameMode(GameType.CREATIVE);
        host.tick(4);
        assertFalse(data.readHoldingTeamBannerShield(alex.getUUID()));
    }

    Pig pig(ServerLevel level, double x, double z) {
        Pig pig = EntityType.PIG.create(level, EntitySpawnReason.BREEDING);
        pig.setPos(x, 64, z);
        // Adding the pig to the level matters here, unlike a bare create, because the minute pass
        // only sees entities in the world.
        level.addFreshEntity(pig);
        return pig;
    }

    @Test
    void everyMinuteAnimalsInTheDarkOrCrammedWitherAndHurtHealthyOnesRegenerate() throws Exception {
        start();
        ServerLevel level = host.server.overworld();
        // The stone block above (10, 10) darkens the spot where the first pig stands. The six pigs
        // at (30.5, 10.5) share one spot to be counted as crammed.
        level.setBlock(new BlockPos(10, 70, 10), Blocks.STONE.defaultBlockState(), 3);
        Pig dark = pig(level, 10.5, 10.5);
        List<Pig> crowd = List.of(pig(level, 30.5, 10.5), pig(level, 30.5, 10.5), pig(level, 30.5, 10.5),
                pig(level, 30.5, 10.5), pig(level, 30.5, 10.5), pig(level, 30.5, 10.5));
        Pig hurt = pig(level, 300.5, 300.5);
        hurt.setHealth(5f);
        Pig healthy = pig(level, 400.5, 400.5);
        host.tick(1200);

        // The dark pig gets Wither lasting 400 ticks. The hurt pig, with 5 health, gets
        // Regeneration at amplifier 1 and no Wither. The pig at full health gets nothing.
        assertEquals(400, dark.getEffect(MobEffects.WITHER).getDuration());
        assertTrue(crowd.stream().allMatch(p -> p.getEffect(MobEffects.WITHER) != null));
        assertNull(hurt.getEffect(MobEffects.WITHER));
        assertEquals(1, hurt.getEffect(MobEffects.REGENERATION).getAmplifier());
        assertNull(healthy.getEffect(MobEffects.REGENERATION));
    }

    @Test
    void bannersOfTeamsNearLivingTeamPlayersAreCached() throws Exception {
        start();
        data.writeTeamBanner("red", "red");
        ServerLevel level = host.server.overworld();
        // Only the red banner near the players at the origin is cached. The green one matches no
        // team, and the red one at x 30 is too far.
        level.setBlockEntity(new BannerBlockEntity(new BlockPos(3, 64, 0), DyeColor.RED, BannerPatternLayers.EMPTY));
        level.setBlockEntity(new BannerBlockEntity(new BlockPos(0, 64, 3), DyeColor.GREEN, BannerPatternLayers.EMPTY));
        level.setBlockEntity(new BannerBlockEntity(new BlockPos(30, 64, 0), DyeColor.RED, BannerPatternLayers.EMPTY));
        host.tick(100);

        assertEquals(Set.of(new BlockPos(3, 64, 0)), BannerDebuffSystem.bannerCache.keySet());
        // Its colour changed to one no team uses, the banner leaves the cache.
        level.setBlockEntity(new BannerBlockEntity(new BlockPos(3, 64, 0), DyeColor.GREEN, BannerPatternLayers.EMPTY));
        host.tick(100);
        assertTrue(BannerDebuffSystem.bannerCache.isEmpty());
    }

    @Test
    void everySecondTheNetherAndEndBordersFollowTheOverworldsAndCommandTreesAreResent() throws Exception {
        start();
        host.type(alex, "/worldborder center 80 160");
        host.type(alex, "/worldborder set 1000");
        // The resend counts are read before ticking, so the test checks for exactly one extra
        // command tree per player in a second.
        var sent = host.server.getCommands().commandTreesSent;
        int alexBefore = sent.getOrDefault(alex, 0);
        int anaBefore = sent.getOrDefault(ana, 0);
        host.tick(20);

        var nether = host.server.getLevel(Level.NETHER).getWorldBorder();
        var end = host.server.getLevel(Level.END).getWorldBorder();
        // The nether border centre is the overworld's divided by 8, (80, 160) to (10, 20). The end
        // border copies the centre unchanged, and both copy the size.
        assertEquals(List.of(10.0, 20.0, 1000.0), List.of(nether.getCenterX(), nether.getCenterZ(), nether.getSize()));
        assertEquals(List.of(80.0, 160.0, 1000.0), List.of(end.getCenterX(), end.getCenterZ(), end.getSize()));
        assertEquals(alexBefore + 1, sent.get(alex));
        assertEquals(anaBefore + 1, sent.get(ana));
    }

    @Test
    void serverStartForcesTheRulesPutsSpawnOnTheSurfaceAtTheOriginAndClearsTheBannerCache() throws Exception {
        start();
        GameRules rules = host.server.getGameRules();
        rules.set(GameRules.KEEP_INVENTORY, false, host.server);
        rules.set(GameRules.SPAWN_PHANTOMS, true, host.server);
        // Stone at y 70 above the origin should make the surface spawn (0, 71, 0).
        host.server.overworld().setBlock(new BlockPos(0, 70, 0), Blocks.STONE.defaultBlockState(), 3);
        // A placeholder cache entry proves the start event clears the cache.
        BannerDebuffSystem.bannerCache.put(BlockPos.ZERO, null);
        // The event is posted directly on an already-running server, so only the handlers' effects
        // are checked, not a real restart.
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(host.server));

        assertTrue(rules.get(GameRules.KEEP_INVENTORY) && rules.get(GameRules.IMMEDIATE_RESPAWN));
        assertFalse(rules.get(GameRules.SPAWN_PHANTOMS) || rules.get(GameRules.SHOW_DEATH_MESSAGES)
                || rules.get(GameRules.SHOW_ADVANCEMENT_MESSAGES) || rules.get(GameRules.LOCATOR_BAR));
        assertEquals(20, rules.get(GameRules.MAX_MINECART_SPEED));
        assertEquals(new BlockPos(0, 71, 0), host.server.overworld().getRespawnData().globalPos().pos());
        assertTrue(BannerDebuffSystem.bannerCache.isEmpty());
    }
}
