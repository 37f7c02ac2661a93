/*
 * Drives the mod's resonator commands through a test host that runs a server in a temporary world,
 * where players type commands and each call returns the lines shown to the player who typed. Setup
 * builds team red (Alex, Steve) and team blue (Ana) and places three resonators with the real
 * item, so names and records come from the mod's own placement path. Each test checks the replies,
 * the stored resonator stats in world data, and the messages other players received. Where earlier
 * messages would mix in, a test first counts a player's messages and then compares only the ones
 * added after that count.
 */
package net.melvevo.ethereal_resonators.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.melvevo.ethereal_resonators.TestHost;
import net.melvevo.ethereal_resonators.item.ModItems;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** C3, C13, C19, C30-C33: commands on resonators placed as the mod places them (the item's useOn). */
class ResonatorCommandsTest {
    @TempDir
    Path world;
    TestHost host;
    ServerPlayer alex, steve, ana;
    String red1, red2, blue1;

    @BeforeEach
    void teamsAndResonators() throws Exception {
        host = new TestHost(world);
        alex = host.join("Alex", true);
        steve = host.join("Steve", false);
        ana = host.join("Ana", false);
        host.typeAll(alex, "/team add red", "/team add blue", "/team modify red color red",
                "/team join red Alex", "/team join red Steve", "/team join blue Ana");
        // The resonators stand far apart, so the lookup by centre in place finds exactly one
        // record: red1 at (100, 100) placed by Steve, red2 at (140, 100) placed by Alex, blue1 at
        // (-300, -300) placed by Ana.
        red1 = place(steve, 100, 100);
        red2 = place(alex, 140, 100);
        blue1 = place(ana, -300, -300);
    }

    /** The player uses a resonator item on the ground block at (x, 63, z); gives the new resonator's name. */
    private String place(ServerPlayer player, int x, int z) {
        // The hit is on the top face of the ground block, at y 64, and the new record is then
        // found by the block centre x + 0.5, z + 0.5.
        BlockPos ground = new BlockPos(x, 63, z);
        ModItems.ETHEREAL_RESONATOR_ITEM.get().useOn(new UseOnContext(player.level(), player, InteractionHand.MAIN_HAND,
                new ItemStack(ModItems.ETHEREAL_RESONATOR_ITEM.get()), new BlockHitResult(new Vec3(x + 0.5, 64, z + 0.5), ground)));
        // The match uses exact double equality against that centre, and orElseThrow makes setup
        // fail outright if placement left no record there.
        return host.data().getAllEntityStats().values().stream()
                .filter(s -> s.posX() == x + 0.5 && s.posZ() == z + 0.5).findFirst().orElseThrow().name();
    }

    /**
     * Resolves a name to its UUID and reads that record; a name that was renamed away resolves to
     * null, as renameOwnResonator checks.
     */
    private WorldData.EntityStats stats(String name) {
        return host.data().readEntityStats(host.data().findEntityUUIDByName(name));
    }

    @Test
    void changeWarningDistanceOfOwnResonator() {
        // Steve is on red and red1 belongs to red, so the change is stored.
        assertEquals(List.of("Warning distance changed"), host.type(steve, "/change_warning_distance_ER " + red1 + " 120"));
        assertEquals(120, stats(red1).distToWarn());

        // A resonator of another team is reported as not found and keeps its starting 500.
        assertEquals(List.of("No Ethereal Resonators found."), host.type(steve, "/change_warning_distance_ER " + blue1 + " 120"));
        assertEquals(500, stats(blue1).distToWarn());
        // The distance argument is capped at 500, so argument parsing rejects 501 before the
        // command runs.
        assertTrue(host.type(steve, "/change_warning_distance_ER " + red1 + " 501").getFirst().startsWith("Integer must not be more than 500, found 501"));
        // Once the team has a leader, Steve as a non-leader no longer sees the command at all, and
        // red1 keeps the earlier 120.
        host.type(alex, "/set_leader_ER add Alex");
        assertTrue(host.type(steve, "/change_warning_distance_ER " + red1 + " 60").getFirst().startsWith("Unknown command"));
        assertEquals(120, stats(red1).distToWarn());
    }

    @Test
    void statusListsOwnTeamOrEveryTeamForSpectators() {
        List<String> lines = host.type(ana, "/status_ER");
        // Each status line gives the name, block position, a distance bracket and hearts; the
        // centres print truncated toward zero, -299.5 as -299 and 140.5 as 140.
        assertEquals(List.of("blue STATUS: (0.00 ❤)", blue1 + ", (-299, 64, -299), [ >0m ],  0.50 ❤"), lines);

        ServerPlayer bob = host.join("Bob", false);
        assertEquals(List.of("You don't have a team, so you have nothing to see."), host.type(bob, "/status_ER"));
        host.type(alex, "/team add spec");
        host.type(alex, "/team join spec Bob");
        host.type(alex, "/set_spectator_teams_ER add spec");
        List<String> all = host.type(bob, "/status_ER");
        // Red's header, two resonators and blank line plus blue's three lines make the 7, so the
        // spectator team adds no block of its own.
        assertEquals(7, all.size()); // two team blocks: header, resonators, blank line
        assertTrue(all.contains("red STATUS: (0.00 ❤)") && all.contains(red2 + ", (140, 64, 100), [ >0m ],  0.50 ❤"));

        // Joining green takes Bob out of spec, so he now sees only his own team, which has a
        // header and no resonators.
        host.type(alex, "/team add green");
        host.type(alex, "/team join green Bob");
        assertEquals(List.of("green STATUS: (0.00 ❤)", "No Ethereal Resonators found."), host.type(bob, "/status_ER"));
    }

    @Test
    void renameOwnResonator() {
        // A successful rename keeps the team and frees the old name, which then resolves to null.
        assertEquals(List.of("RENAMING"), host.type(steve, "/rename_ER " + red1 + " Castle"));
        assertEquals("red", stats("Castle").team());
        assertEquals(null, host.data().findEntityUUIDByName(red1));

        // Three refusals follow: the same name, a name red2 can't take because Castle is used, and
        // a resonator outside the caller's team, which is reported as no match and left unchanged.
        assertEquals(List.of("No name change"), host.type(steve, "/rename_ER Castle Castle"));
        assertEquals(List.of("The name given is not unique"), host.type(steve, "/rename_ER " + red2 + " Castle"));
        assertEquals(List.of("No match."), host.type(steve, "/rename_ER " + blue1 + " Tower"));
        assertEquals("blue", stats(blue1).team());
    }

    @Test
    void transferStartListHalt() {
        // Bob is put on a spectator team so he receives transfer notices, and the counts taken
        // here let the later checks look only at what the start command adds.
        ServerPlayer bob = host.join("Bob", false);
        host.type(alex, "/team add spec");
        host.type(alex, "/team join spec Bob");
        host.type(alex, "/set_spectator_teams_ER add spec");
        int alexSeen = alex.shown.size(), anaSeen = ana.shown.size();

        assertEquals(List.of("Transfer started: " + red1 + " → " + blue1 + " at (2♥/min)"),
                host.type(steve, "/transfer_ER start " + red1 + " " + blue1 + " 2"));
        UUID blueId = host.data().findEntityUUIDByName(blue1);
        // Transfers are stored on the origin's stats, keyed by the destination UUID, with the
        // per-minute rate as the value, here 2.
        assertEquals(Map.of(blueId, 2), stats(red1).activeTransfers());
        String told = "Steve started a transfer: " + red1 + " → " + blue1;
        // Origin team members and spectators are told the rate, while the destination team is told
        // only the direction.
        assertEquals(List.of(told + " at (2♥/min)"), TestHost.texts(alex).subList(alexSeen, alex.shown.size()));
        assertEquals(List.of(told), TestHost.texts(ana).subList(anaSeen, ana.shown.size()));
        assertEquals(told + " at (2♥/min)", TestHost.texts(bob).getLast());

        String line = "[" + red1 + " (red) → " + blue1 + " (blue)]";
        // The origin team sees two signed figures, the destination team one, and spectators two
        // unsigned ones, all after the same bracketed pair that names both teams.
        assertEquals(List.of("Active transfers involving your team:", line + " (-2♥/min) (-0♥/min)"), host.type(steve, "/transfer_ER list"));
        assertEquals(List.of("Active transfers involving your team:", line + " (+0♥/min)"), host.type(ana, "/transfer_ER list"));
        assertEquals(List.of("Active transfers:", line + " (2♥/min) (0♥/min)"), host.type(bob, "/transfer_ER list"));

        // Halting removes the entry, the destination team is told who halted it, and the list then
        // reports nothing.
        assertEquals(List.of("Transfer halted: " + red1 + " → " + blue1), host.type(steve, "/transfer_ER halt " + red1 + " " + blue1));
        assertEquals(Map.of(), stats(red1).activeTransfers());
        assertEquals("Steve halted a transfer: " + red1 + " → " + blue1, TestHost.texts(ana).getLast());
        assertEquals(List.of("No active transfers involving your team."), host.type(steve, "/transfer_ER list"));
    }

    @Test
    void transferRefusals() {
        String start = "/transfer_ER start ";
        // Refusals for a transfer to itself, an unknown origin, an origin of another team (also
        // reported as not found) and an unknown destination; none of them stores anything.
        assertEquals(List.of("Transferring to itself is not allowed"), host.type(steve, start + red1 + " " + red1 + " 1"));
        assertEquals(List.of("Origin resonator not found: nope"), host.type(steve, start + "nope " + red1 + " 1"));
        assertEquals(List.of("Origin resonator not found: " + blue1), host.type(steve, start + blue1 + " " + red1 + " 1"));
        assertEquals(List.of("Destination resonator not found: nope"), host.type(steve, start + red1 + " nope 1"));
        // A second start on an existing pair is refused, and the first rate of 3 stays.
        host.type(steve, start + red1 + " " + red2 + " 3");
        assertEquals(List.of("A transfer from " + red1 + " to " + red2 + " already exists. Halt it first."),
                host.type(steve, start + red1 + " " + red2 + " 5"));
        assertEquals(3, stats(red1).activeTransfers().get(host.data().findEntityUUIDByName(red2)));
        // Halting is directional: red2 → red1 has no transfer even though red1 → red2 does.
        assertEquals(List.of("No active transfer from " + red2 + " to " + red1 + "."), host.type(steve, "/transfer_ER halt " + red2 + " " + red1));
        assertEquals(List.of("There origin and destination can't be the same!"), host.type(steve, "/transfer_ER halt " + red1 + " " + red1));
        ServerPlayer bob = host.join("Bob", false);
        // Without a team, Bob cannot see the transfer command at all.
        assertTrue(host.type(bob, "/transfer_ER list").getFirst().startsWith("Unknown command"));
    }

    @Test
    void whoGetsMyLifeForce() {
        assertEquals(List.of("Your life force is not going to any resonator."), host.type(steve, "/who_gets_my_life_force_ER"));
        // Kits are enabled for team members so Steve can take one before his life force goes
        // anywhere.
        host.type(alex, "/mod_gamerules_ER canPlayersGetKits requireTeam");
        host.type(steve, "/get_kit_items_ER Unchanged");
        // red2 at (140.5, 100.5) is about 751 away, so red1 is chosen; after 20 ticks the rate
        // shown is 3.00 × 0.50 = 1.50.
        steve.setPos(100.5, 64, 850.5); // 750 blocks from red1, the nearer
        host.tick(20);
        assertEquals(List.of("Giving " + red1 + " 1.50 ❤/min: 3.00 (team) * 0.50 (distance)"), host.type(steve, "/who_gets_my_life_force_ER"));

        ServerPlayer bob = host.join("Bob", false);
        assertEquals(List.of("You cant give any resonator your life force because you don't have a team."), host.type(bob, "/who_gets_my_life_force_ER"));
    }
}
