/*
 * Checks the resonator entity in four areas: claiming an unowned resonator, the per-tick movement
 * of health between the entity and its stored pool in world data, damage near the world border
 * with attack warnings, and what happens when a resonator dies. A resonator is made either by a
 * player using the item, which gives it the player's team, or spawned directly with no team. Most
 * checks advance the server by 20 ticks or more and then read the entity's health and its stats
 * record. Messages are checked per player to show that team members and spectators are told while
 * other teams are not.
 */
package net.melvevo.ethereal_resonators.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.melvevo.ethereal_resonators.TestHost;
import net.melvevo.ethereal_resonators.entity.custom.EtherealResonatorEntity;
import net.melvevo.ethereal_resonators.item.ModItems;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EtherealResonatorEntityTest {
    @TempDir
    Path world;

    /** A creative team player places a resonator with the item on the block at (x, 63, z). */
    static EtherealResonatorEntity place(ServerPlayer player, int x, int z) {
        player.setGameMode(GameType.CREATIVE);
        ItemStack stack = new ItemStack(ModItems.ETHEREAL_RESONATOR_ITEM.get());
        BlockPos on = new BlockPos(x, 63, z);
        stack.getItem().useOn(new UseOnContext(player.level(), player, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(new Vec3(x + 0.5, 64, z + 0.5), on)));
        // The cast takes the level's last entity as the new resonator, so it relies on placement
        // adding the resonator last.
        return (EtherealResonatorEntity) player.level().getEntities().getLast();
    }

    /** A resonator that belongs to no team, as a summon leaves it. */
    static EtherealResonatorEntity summon(ServerLevel level, double x, double z) {
        // Created with the event spawn reason and added directly, so no player and no team are
        // involved.
        EtherealResonatorEntity resonator = ModEntities.ETHEREAL_RESONATOR.get().create(level, EntitySpawnReason.EVENT);
        resonator.setPos(x, 64, z);
        level.addFreshEntity(resonator);
        return resonator;
    }

    /**
     * Fills the array with Alex (operator, red), Ana (blue) and Cam (watch, a spectator team), and
     * sets red's colour to red.
     */
    static TestHost host(Path world, ServerPlayer[] players) throws Exception {
        TestHost host = new TestHost(world);
        players[0] = host.join("Alex", true);
        players[1] = host.join("Ana", false);
        players[2] = host.join("Cam", false);
        host.typeAll(players[0], "/team add red", "/team add blue", "/team add watch", "/team modify red color red",
                "/team join red Alex", "/team join blue Ana", "/team join watch Cam", "/set_spectator_teams_ER add watch");
        return host;
    }

    static String last(ServerPlayer player) {
        return TestHost.texts(player).getLast();
    }

    @Test
    void aPlayerClaimsAnUnownedResonatorForHisTeam() throws Exception {
        ServerPlayer[] p = new ServerPlayer[3];
        TestHost host = host(world, p);
        EtherealResonatorEntity resonator = summon(host.server.overworld(), 0.5, 0.5);
        host.tick(20);

        // Claiming sets both the entity's scoreboard team and the team in its stats. The claimer
        // gets both messages, the spectator only the announcement, and the other team nothing.
        assertEquals(InteractionResult.SUCCESS, resonator.interactAt(p[0], Vec3.ZERO, InteractionHand.MAIN_HAND));
        assertEquals("red", resonator.getTeam().getName());
        assertEquals("red", host.data().getEntityStats(resonator.getUUID()).team());
        assertTrue(TestHost.texts(p[0]).containsAll(List.of("A resonator has been claimed by red!",
                "This ethereal resonator now belongs to your team!")));
        assertTrue(TestHost.texts(p[2]).contains("A resonator has been claimed by red!"));
        assertFalse(TestHost.texts(p[1]).contains("A resonator has been claimed by red!"));
    }

    @Test
    void aClaimIsRefusedWithALeadWithoutATeamAtTheCapAndForAnOwnedResonator() throws Exception {
        ServerPlayer[] p = new ServerPlayer[3];
        TestHost host = host(world, p);
        ServerPlayer loner = host.join("Lone", false);
        EtherealResonatorEntity resonator = summon(host.server.overworld(), 0.5, 0.5);
        host.tick(20);

        // Holding a lead makes even a team player's claim fail, and a player with no team is told
        // why.
        p[0].getInventory().setItem(0, new ItemStack(Items.LEAD));
        assertEquals(InteractionResult.FAIL, resonator.interactAt(p[0], Vec3.ZERO, InteractionHand.MAIN_HAND));
        assertEquals(InteractionResult.FAIL, resonator.interactAt(loner, Vec3.ZERO, InteractionHand.MAIN_HAND));
        assertEquals("You don't have a team to give this resonator!", last(loner));

        // Five placements fill blue's cap of 5, so Ana's claim fails and the resonator stays
        // without a team.
        for (int i = 0; i < 5; i++) {
            place(p[1], 10 * i, 40);
        }
        assertEquals(InteractionResult.FAIL, resonator.interactAt(p[1], Vec3.ZERO, InteractionHand.MAIN_HAND));
        assertEquals("Your team already has the max amount of resonators: 5", last(p[1]));
        assertNull(resonator.getTeam());

        // The last entity is Ana's fifth resonator; a spectator using it is told its owner, and
        // the team does not change.
        EtherealResonatorEntity blue = (EtherealResonatorEntity) host.server.overworld().getEntities().getLast();
        assertEquals(InteractionResult.SUCCESS, blue.interactAt(p[2], Vec3.ZERO, InteractionHand.MAIN_HAND));
        assertEquals("This resonator belongs to team blue", last(p[2]));
        assertEquals("blue", blue.getTeam().getName());
    }

    @Test
    void tickMovesPoolHealthNamesItAndWarnsOfBadPositionAndAttacks() throws Exception {
        ServerPlayer[] p = new ServerPlayer[3];
        TestHost host = host(world, p);
        EtherealResonatorEntity resonator = place(p[0], 0, 0);
        WorldData data = host.data();
        String name = data.getEntityStats(resonator.getUUID()).name();
        // The pool starts at 1000 here. After 20 ticks, 150 points have moved into health, taking
        // it to 151 and the pool to 850.
        data.changeHealthStored(resonator.getUUID(), 1000f);

        host.tick(20);
        assertEquals(151f, resonator.getHealth());
        assertEquals(850f, data.getEntityStats(resonator.getUUID()).healthStored());
        // The number in the name is health plus pool in hearts: (151 + 850) / 2 = 500.50.
        assertEquals(name + " 500.50", resonator.getCustomName().getString());

        // A border of 150 puts the resonator near the centre within 75 blocks of the edge, and
        // setting the last attack time to now produces the attack warning checked below.
        host.type(p[0], "/worldborder set 150");
        data.changeLastTimeAttacked(resonator.getUUID(), System.currentTimeMillis());
        host.tick(180);
        // 100 and 200 ticks: one point of the pool lost each time near the border; 200: the attack warning.
        assertEquals(601f, resonator.getHealth());
        // From 151 and 850, another 450 points moved into health and two were lost from the pool:
        // 850 - 450 - 2 = 398, shown as (601 + 398) / 2 = 499.50 hearts.
        assertEquals(398f, data.getEntityStats(resonator.getUUID()).healthStored());
        assertEquals(List.of("⚠ " + name + " took damage due to being close to the world border!",
                        "⚠ " + name + " took damage due to being close to the world border!",
                        "⚠ " + name + " IS BEING ATTACKED! 499.50❤"),
                TestHost.texts(p[0]).stream().filter(s -> s.startsWith("⚠")).toList());
        // After the warning the attack time is reset to 0, and Ana, on another team, gets none of
        // the warnings.
        assertEquals(0L, data.getEntityStats(resonator.getUUID()).lastTimeAttacked());
        assertFalse(TestHost.texts(p[1]).stream().anyMatch(s -> s.startsWith("⚠")));
    }

    @Test
    void tickReturnsHealthAbove800ToThePoolPaysADebtFromHealthAndDropsAnEmptyResonator() throws Exception {
        ServerPlayer[] p = new ServerPlayer[3];
        TestHost host = host(world, p);
        EtherealResonatorEntity resonator = place(p[0], 0, 0);
        WorldData data = host.data();
        // Health above 800 goes back to the pool: 950 becomes 800, with a pool of 150.
        resonator.setHealth(950f);
        host.tick(20);
        assertEquals(800f, resonator.getHealth());
        assertEquals(150f, data.getEntityStats(resonator.getUUID()).healthStored());

        // A pool of -200 is paid from health: 800 - 200 = 600, leaving the pool at 0.
        data.changeHealthStored(resonator.getUUID(), -350f);
        host.tick(20);
        assertEquals(600f, resonator.getHealth());
        assertEquals(0f, data.getEntityStats(resonator.getUUID()).healthStored());

        // A debt of 700 exceeds the 600 health, so the resonator dies and its record is removed;
        // 20 more ticks leave no records at all.
        data.changeHealthStored(resonator.getUUID(), -700f);
        host.tick(20);
        assertEquals(0f, resonator.getHealth());
        assertNull(data.getEntityStats(resonator.getUUID()));
        host.tick(20);
        assertTrue(data.getAllEntityStats().isEmpty());
    }

    @Test
    void aKilledResonatorIsAnnouncedCostsItsTeamsOthers5PercentAndIsLogged() throws Exception {
        ServerPlayer[] p = new ServerPlayer[3];
        TestHost host = host(world, p);
        WorldData data = host.data();
        // A match start and an end an hour away are stored before the death.
        data.writeMatchStartTime(System.currentTimeMillis());
        data.writeTimeVariable("matchEnd", System.currentTimeMillis() + 3_600_000L);
        EtherealResonatorEntity dead = place(p[0], 0, 0);
        EtherealResonatorEntity sibling = place(p[0], 20, 0);
        EtherealResonatorEntity enemy = place(p[1], 40, 0);
        // After 20 ticks the sibling and enemy pools are 850 and their health is 151, as in the
        // tick test.
        data.changeHealthStored(sibling.getUUID(), 1000f);
        data.changeHealthStored(enemy.getUUID(), 1000f);
        host.tick(20);
        String deadName = data.getEntityStats(dead.getUUID()).name();
        String siblingName = data.getEntityStats(sibling.getUUID()).name();

        // The dead resonator has no pool and keeps its starting health of 1, so a 50-point hit
        // kills it.
        dead.hurt(host.server.overworld().damageSources().magic(), 50f);

        assertNull(data.getEntityStats(dead.getUUID()));
        // The sibling loses 5% of its health plus pool: 0.05 × (151 + 850) = 50.05, shown as 25.02
        // hearts. The enemy on blue loses nothing.
        assertEquals(850f - 50.05f, data.getEntityStats(sibling.getUUID()).healthStored(), 0.001f);
        assertEquals(850f, data.getEntityStats(enemy.getUUID()).healthStored());
        String lost = siblingName + " lost 25.02❤ because " + deadName + " was destroyed";
        assertEquals(List.of(deadName + " has been destroyed!", lost), TestHost.texts(p[0]).subList(TestHost.texts(p[0]).size() - 2, TestHost.texts(p[0]).size()));
        assertTrue(TestHost.texts(p[2]).contains(lost));
        assertFalse(TestHost.texts(p[1]).contains(lost));
        // The second part of the last message to Alex is coloured red.
        Component shown = p[0].shown.getLast().text();
        assertEquals(Style.EMPTY.withColor(ChatFormatting.RED).getColor(), shown.getSiblings().get(1).getStyle().getColor());
        // The death is also written as a JSON entry to the match log file.
        String log = Files.readString(data.readLogFilePath());
        assertTrue(log.contains("\"type\":\"resonator_death\",\"data\":{\"name\":\"" + deadName + "\"}"), log);
    }

    @Test
    void aResonatorDyingOutsideTheOverworldOnlyLosesItsRecord() throws Exception {
        ServerPlayer[] p = new ServerPlayer[3];
        TestHost host = host(world, p);
        ServerLevel nether = host.server.getLevel(Level.NETHER);
        EtherealResonatorEntity resonator = summon(nether, 0.5, 0.5);
        host.tick(20);
        // The record is read from the nether's own world data; after the death it is removed, and
        // no player gets a message.
        WorldData netherData = WorldData.get(nether);
        int shown = p[0].shown.size();

        resonator.hurt(nether.damageSources().magic(), 50f);
        assertNull(netherData.getEntityStats(resonator.getUUID()));
        assertEquals(shown, p[0].shown.size());
    }
}
