/*
 * Covers the player event handlers end to end through TestHost: joins, leaves, typed commands,
 * damage, dimension changes and ticks. The fields hold the host, its WorldData and two players set
 * up by `start`, which every test calls first. `place` puts resonators down directly through the
 * item. State is then read back from WorldData, from command replies, or from payloads recorded in
 * PacketDistributor.SENT. Several checks depend on wall-clock time, so the tests sleep between
 * steps.
 */
package net.melvevo.ethereal_resonators.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.melvevo.ethereal_resonators.TestHost;
import net.melvevo.ethereal_resonators.item.ModItems;
import net.melvevo.ethereal_resonators.network.FlameParticlePacket;
import net.melvevo.ethereal_resonators.network.IsSpectatorPacket;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** P1-P9: PlayerEventHandler's player events, from joins, leaves, typed lines, hits and ticks (P10: ClientSideTest). */
class PlayerEventsTest {
    @TempDir
    Path world;
    /**
     * These fields are null until `start` assigns them.
     */
    TestHost host;
    WorldData data;
    ServerPlayer alex;
    ServerPlayer steve;

    /** Alex (op) and Steve on team red, alive and in survival through their kits; blue is empty. */
    void start() throws Exception {
        host = new TestHost(world);
        data = host.data();
        alex = host.join("Alex", true);
        steve = host.join("Steve", false);
        // Alex is an operator and runs the setup. Both players then take kits in the "Unchanged"
        // mode, which the kit rule allows only for team members.
        host.typeAll(alex, "/team add red", "/team add blue", "/team join red Alex", "/team join red Steve",
                "/worldborder set 2000", "/mod_gamerules_ER canPlayersGetKits requireTeam", "/get_kit_items_ER Unchanged");
        host.type(steve, "/get_kit_items_ER Unchanged");
    }

    /** The player places a resonator with the item on the block (x, 63, z); gives its name. */
    String place(ServerPlayer player, int x, int z) {
        // The item's useOn is called directly against the top of block (x, 63, z).
        ItemStack stack = new ItemStack(ModItems.ETHEREAL_RESONATOR_ITEM.get());
        stack.getItem().useOn(new UseOnContext(player.level(), player, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(new Vec3(x + 0.5, 64, z + 0.5), new BlockPos(x, 63, z))));
        // The new resonator is found by its x coordinate, so two resonators at the same x would
        // return the first one found.
        return data.getAllEntityStats().values().stream().filter(s -> s.posX() == x + 0.5).findFirst().orElseThrow().name();
    }

    float hearts(String name) {
        WorldData.EntityStats stats = data.readEntityStats(data.findEntityUUIDByName(name));
        // Live and stored health are summed and halved into hearts, two health points per heart.
        return (stats.health() + stats.healthStored()) / 2;
    }

    /** The last payload of the type sent to the player. */
    static <T extends CustomPacketPayload> T lastSent(ServerPlayer player, Class<T> type) {
        // Keeps the last matching payload sent to that exact player, or null if none was sent.
        return PacketDistributor.SENT.stream().filter(s -> s.player() == player && type.isInstance(s.payload()))
                .map(s -> type.cast(s.payload())).reduce((a, b) -> b).orElse(null);
    }

    @Test
    void lifeForceFeedsTheNearestResonatorOfTheTeamUntilItCanBeManifestedAt() throws Exception {
        start();
        String near = place(alex, 0, 0);
        String far = place(steve, 40, 0);
        steve.setPos(40.5, 64, 0.5);
        // Steve stands by the far resonator, and twenty ticks pass before the life-force query.
        host.tick(20);

        assertEquals(List.of("Giving " + near + " 1.50 ❤/min: 1.50 (team)"), host.type(alex, "/who_gets_my_life_force_ER"));
        assertEquals(List.of("Giving " + far + " 1.50 ❤/min: 1.50 (team)"), host.type(steve, "/who_gets_my_life_force_ER"));
        float before = hearts(near);
        // 1200 ticks at 20 per second is one game minute, so 1.5 hearts are expected.
        host.tick(1200);
        // A minute at 1.5 hearts a minute.
        assertEquals(before + 1.5f, hearts(near), 0.01f);

        // From 200 blocks away, manifesting costs one heart and brings Alex within 100 blocks of
        // the resonator.
        alex.setPos(200.5, 64, 0.5);
        assertEquals(List.of("Manifesting with a cost of 1.00 hearts"), host.type(alex, "/manifest_at_ER " + near));
        assertTrue(alex.position().distanceTo(new Vec3(0.5, 64, 0.5)) < 100);
    }

    @Test
    void aPlayerWhoCountsNoMoreGivesNothing() throws Exception {
        start();
        String near = place(alex, 0, 0);
        host.tick(20);
        alex.setGameMode(GameType.CREATIVE);
        // Another twenty ticks pass before the baseline is read, so Alex's switch to creative is
        // already in effect.
        host.tick(20);
        float before = hearts(near);
        host.tick(20);

        assertEquals(List.of("Your life force is not going to any resonator."), host.type(alex, "/who_gets_my_life_force_ER"));
        // Only Steve's 1.5 hearts a minute, for one second.
        assertEquals(before + 1.5f / 60, hearts(near), 0.001f);
    }

    @Test
    void aDeadPlayerSpectatesUntilManifested() throws Exception {
        start();
        String near = place(alex, 0, 0);
        // The higher rate and zero cooldown let the resonator hold the ten hearts a manifest costs
        // after one minute.
        host.typeAll(alex, "/mod_gamerules_ER heartsPerMinutePerTeam 40", "/mod_gamerules_ER respawnCooldown 0");
        host.tick(1200);

        host.type(alex, "/bite_tongue_ER");
        assertFalse(data.readIsAlive(alex.getUUID()));
        assertEquals(GameType.SPECTATOR, alex.gameMode.getGameModeForPlayer());
        // After one tick the dead spectator is back at 20 health, and a second bite is refused.
        host.tick(1);
        assertEquals(20f, alex.getHealth());
        assertEquals(List.of("Bro, you are already dead..."), host.type(alex, "/bite_tongue_ER"));

        // Wall-clock time has to pass before the manifest is accepted.
        Thread.sleep(5);
        assertEquals(List.of("Manifesting with a cost of 10.00 hearts"), host.type(alex, "/manifest_at_ER " + near));
        assertTrue(data.readIsAlive(alex.getUUID()));
        assertEquals(GameType.SURVIVAL, alex.gameMode.getGameModeForPlayer());
    }

    @Test
    void invulnerabilityAfterManifestingEndsAfterTwoSeconds() throws Exception {
        start();
        String near = place(alex, 0, 0);
        host.type(alex, "/mod_gamerules_ER heartsPerMinutePerTeam 40");
        host.tick(200);
        host.type(alex, "/manifest_at_ER " + near);

        host.tick(20);
        assertTrue(alex.isInvulnerable());
        // The server ticks alone do not end invulnerability: it lasts until more than two seconds
        // of real time have passed.
        Thread.sleep(2001);
        host.tick(20);
        assertFalse(alex.isInvulnerable());
    }

    @Test
    void leavingTheOverworldStoresWhereAndComingBackForgetsIt() throws Exception {
        start();
        alex.setPos(300.5, 64, 0.5);
        // The position is stored on leaving the overworld and kept when moving on from the Nether
        // to the End.
        alex.teleportTo(host.server.getLevel(Level.NETHER), 10, 64, 10, Set.of(), 0, 0, false);
        assertEquals(new Vec3(300.5, 64, 0.5), data.readPlayerOverworldPosition(alex.getUUID()));
        alex.teleportTo(host.server.getLevel(Level.END), 0, 64, 0, Set.of(), 0, 0, false);
        assertEquals(new Vec3(300.5, 64, 0.5), data.readPlayerOverworldPosition(alex.getUUID()));

        alex.teleportTo(host.server.overworld(), 0, 64, 0, Set.of(), 0, 0, false);
        assertNull(data.readPlayerOverworldPosition(alex.getUUID()));
    }

    /** Ana (team blue) hits Alex, then hits herself. */
    void anaHitsAlex() {
        ServerPlayer ana = host.join("Ana", false);
        host.type(alex, "/team join blue Ana");
        // Ana is both the causing and the direct entity of the magic damage, and her self-hit
        // reuses the same damage type.
        DamageSource hit = new DamageSource(host.server.overworld().damageSources().magic().typeHolder(), ana, ana);
        alex.hurt(hit, 2f);
        ana.hurt(new DamageSource(hit.typeHolder(), ana, ana), 2f);
    }

    @Test
    void aHitFromAnotherPlayerIsRecorded() throws Exception {
        start();
        anaHitsAlex();
        ServerPlayer ana = host.server.getPlayerList().getPlayerByName("Ana");

        assertTrue(data.readLastPvPDamageTime(alex.getUUID()) > 0);
        assertEquals(List.of(ana.getUUID()), data.getAndClearRecentDamagersWithin(alex.getUUID(), 60_000));
        // Ana's hit on herself does not count as player-versus-player damage.
        assertEquals(0L, data.readLastPvPDamageTime(ana.getUUID()));
    }

    @Test
    void leavingSoonAfterAHitFromAnotherPlayerIsPunished() throws Exception {
        start();
        host.type(alex, "/mod_gamerules_ER punishCombatLoggersWithin 10");
        anaHitsAlex();
        // Steve, who was never hit, leaves first and stays alive, while Alex, hit moments before,
        // dies on leaving.
        host.launcher.leave(steve);
        host.launcher.leave(alex);

        assertTrue(data.readIsAlive(steve.getUUID()));
        assertFalse(data.readIsAlive(alex.getUUID()));
        assertEquals(0f, alex.getHealth());
    }

    @Test
    void aJoiningPlayersUuidIsKeptByName() throws Exception {
        start();
        assertEquals(steve.getUUID(), data.readPlayerUUID("Steve"));
    }

    @Test
    void theGuideShowsAFlameTowardTheTrackedTeamsLastPosition() throws Exception {
        start();
        // Blue, empty, is declared dead a minute into a match: its loot spot is its last position.
        data.writeMatchStartTime(System.currentTimeMillis() - 61_000);
        // The match started 61 seconds ago and ends in ten minutes. Blue has no members.
        data.writeTimeVariable("matchEnd", System.currentTimeMillis() + 600_000);
        host.tick(20);
        Vec3 target = data.readTeamLastPosition("blue");
        host.type(alex, "/set_guide_ER team blue");
        host.tick(20);

        Vec3 eyes = alex.getEyePosition();
        FlameParticlePacket flame = lastSent(alex, FlameParticlePacket.class);
        // The flame sits two blocks from Alex's eyes along the direction to the tracked position,
        // and Steve, who set no guide, receives none.
        assertEquals(eyes.add(target.subtract(eyes).normalize().scale(2)), new Vec3(flame.x(), flame.y(), flame.z()));
        assertNull(lastSent(steve, FlameParticlePacket.class));
    }

    @Test
    void everyPlayerIsToldWhetherTheirTeamIsASpectator() throws Exception {
        start();
        ServerPlayer ana = host.join("Ana", false);
        // Red becomes a spectator team, so Alex is told true while Ana, on no team, is told false.
        host.type(alex, "/set_spectator_teams_ER add red");
        host.tick(20);

        assertTrue(lastSent(alex, IsSpectatorPacket.class).isSpectator());
        assertFalse(lastSent(ana, IsSpectatorPacket.class).isSpectator());
    }
}
