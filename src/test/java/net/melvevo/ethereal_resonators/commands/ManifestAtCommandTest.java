/*
 * Tests manifest_at_ER, which brings a player to a named Ethereal Resonator and takes the cost out
 * of the resonator's stored health. The cost depends on whether the player is alive, on the
 * distance, and on the precise flag; consultation only reports the cost. setUp places one
 * resonator by calling the item's useOn directly, so each test has exactly one entity in
 * WorldData, found by its name and UUID.
 */
package net.melvevo.ethereal_resonators.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.melvevo.ethereal_resonators.TestHost;
import net.melvevo.ethereal_resonators.item.ModItems;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ManifestAtCommandTest {
    @TempDir
    Path world;

    /** Alex (op, team red) places a resonator on the ground at (0, 0); gives its name. */
    private static String setUp(TestHost host) {
        ServerPlayer alex = host.join("Alex", true);
        host.typeAll(alex, "/team add red", "/team modify red color red", "/team join red Alex", "/worldborder set 2000");
        ItemStack item = new ItemStack(ModItems.ETHEREAL_RESONATOR_ITEM.get());
        item.getItem().useOn(new UseOnContext(host.server.overworld(), alex, InteractionHand.MAIN_HAND, item,
                new BlockHitResult(new Vec3(0.5, 64, 0.5), new BlockPos(0, 63, 0))));
        // Only one resonator exists, so the first stats entry holds its generated name.
        return host.data().getAllEntityStats().values().iterator().next().name();
    }

    @Test
    void respawnAtTheResonatorThenCostsByDistance() throws Exception {
        TestHost host = new TestHost(world);
        String name = setUp(host);
        ServerPlayer alex = host.server.getPlayerList().getPlayerByName("Alex");
        WorldData data = host.data();
        UUID resonator = data.getAllEntityStats().keySet().iterator().next();
        // The pool is filled here rather than by minutes of life force.
        data.changeHealthStored(resonator, 100f);
        alex.teleportTo(500.5, 64, 0.5);

        // Not alive and no match: the flat 20, plus 8 for precise.
        assertEquals(List.of("Manifesting with a cost of 14.00 hearts"), host.type(alex, "/manifest_at_ER " + name + " precise"));
        assertTrue(data.readIsAlive(alex.getUUID()));
        assertEquals(GameType.SURVIVAL, alex.gameMode.getGameModeForPlayer());
        // A precise manifest lands exactly on the resonator's spot.
        assertEquals(new Vec3(0.5, 64, 0.5), alex.position());
        assertTrue(alex.isInvulnerable());
        assertEquals(200, alex.getEffect(MobEffects.FIRE_RESISTANCE).getDuration());
        // 72 is the 100 put in, less the 28 health paid, which is 14 hearts.
        assertEquals(72f, data.getEntityStats(resonator).healthStored());

        // Alive, 900 blocks away: 2 * 900 / 300.
        alex.teleportTo(900.5, 64, 0.5);
        // A distance of 900 gives a cost of 6 health, shown as 3 hearts.
        assertEquals(List.of("Manifesting here would cost you 3.00 hearts. Remove \"consultation\" from the command to actually do it."),
                host.type(alex, "/manifest_at_ER " + name + " consultation"));
        // Precise adds the same 8 health: 14 health, or 7 hearts.
        assertEquals(List.of("Manifesting here would cost you 7.00 hearts. Remove \"consultation\" from the command to actually do it."),
                host.type(alex, "/manifest_at_ER " + name + " precise consultation"));
        assertEquals(List.of("Manifesting with a cost of 3.00 hearts"), host.type(alex, "/manifest_at_ER " + name));
        // Without precise, the player lands within 70 blocks of the resonator on x and z, at its
        // height.
        assertTrue(Math.abs(alex.getX() - 0.5) <= 70 && Math.abs(alex.getZ() - 0.5) <= 70 && alex.getY() == 64, alex.position().toString());
        // 72 less the 6 health paid leaves 66.
        assertEquals(66f, data.getEntityStats(resonator).healthStored());
    }

    @Test
    void refusals() throws Exception {
        TestHost host = new TestHost(world);
        String name = setUp(host);
        ServerPlayer alex = host.server.getPlayerList().getPlayerByName("Alex");
        ServerPlayer steve = host.join("Steve", false);
        ServerPlayer ana = host.join("Ana", false);
        String precise = "/manifest_at_ER " + name + " precise";

        // Steve has no team, so he is refused even though the name is valid.
        assertEquals(List.of("You need a team in order to manifest."), host.type(steve, precise));
        assertEquals(List.of("No Ethereal Resonators found with that name."), host.type(alex, "/manifest_at_ER nowhere"));
        // Adding consultation does not skip the name check.
        assertEquals(List.of("No Ethereal Resonators found with that name."), host.type(alex, "/manifest_at_ER nowhere consultation"));
        // This resonator's pool was never topped up, so it falls short of the cost.
        assertEquals(List.of("You cant be manifested here, this resonator doesn't have enough health (it needs to have 14.50 hearts)"), host.type(alex, precise));
        host.data().writePlayerLastDeathTime(alex.getUUID());
        // Just died (as the death event writes it): 90 s of respawn cooldown, whole seconds left.
        assertTrue(host.type(alex, precise).getFirst().matches("You cant be manifested yet, wait more (89|90) seconds"));
        // Health is checked ahead of the cooldown: the death time is still recent, yet the reply
        // is about health.
        alex.setHealth(15f);
        assertEquals(List.of("You cant be manifested, your health is not full"), host.type(alex, precise));

        alex.setHealth(20f);
        host.typeAll(alex, "/team add blue", "/team join blue Ana", "/mod_gamerules_ER canPlayersGetKits requireTeam");
        host.type(alex, "/get_kit_items_ER Unchanged");
        host.type(ana, "/get_kit_items_ER Unchanged");
        // Taking kits makes Alex and Ana alive on opposing teams near each other, which triggers
        // the enemy-distance refusal.
        assertEquals(List.of("You are too close to an enemy to manifest!"), host.type(alex, precise));
    }
}
