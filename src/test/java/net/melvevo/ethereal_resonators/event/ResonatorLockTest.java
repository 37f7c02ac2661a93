/*
 * Checks that a placed resonator can neither change dimension nor take part in a mount as the
 * first entity, while a pig can do both. The static place helper puts the player on a new team,
 * switches to creative mode and uses the resonator item on a block. It returns the resonator found
 * in the level. The test then calls teleportTo directly and posts EntityMountEvent on the NeoForge
 * bus with the two entities in each order. The cancel flag shows whether the event handlers
 * allowed the mount.
 */
package net.melvevo.ethereal_resonators.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Set;

import net.melvevo.ethereal_resonators.TestHost;
import net.melvevo.ethereal_resonators.entity.custom.EtherealResonatorEntity;
import net.melvevo.ethereal_resonators.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityMountEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResonatorLockTest {
    @TempDir
    Path world;

    /** The op joins new team red and places a resonator at (5, 64, 5) with the item, in creative mode. */
    static EtherealResonatorEntity place(TestHost host, ServerPlayer player) {
        host.type(player, "/team add red");
        host.type(player, "/team join red " + player.getScoreboardName());
        player.setGameMode(GameType.CREATIVE);
        // The clicked block is one below the resonator's spot, and the hit point is that block's
        // bottom centre.
        BlockPos on = new BlockPos(5, 63, 5);
        ItemStack item = new ItemStack(ModItems.ETHEREAL_RESONATOR_ITEM.get());
        item.getItem().useOn(new UseOnContext(player.level(), player, InteractionHand.MAIN_HAND, item,
                new BlockHitResult(on.getBottomCenter(), on)));
        // reduce((a, b) -> b) keeps the last resonator in the entity list, so an earlier one in
        // the world is not picked. orElseThrow fails the test if the item placed nothing.
        return (EtherealResonatorEntity) player.level().getEntities().stream()
                .filter(e -> e instanceof EtherealResonatorEntity).reduce((a, b) -> b).orElseThrow();
    }

    @Test
    void aResonatorNeitherChangesDimensionNorRidesWhileOtherEntitiesMay() throws Exception {
        TestHost host = new TestHost(world);
        EtherealResonatorEntity resonator = place(host, host.join("Alex", true));
        // The pig is created but never added to the level; it serves only as the other party to
        // the mount events and as a control for teleporting.
        Pig pig = EntityType.PIG.create(host.server.overworld(), EntitySpawnReason.BREEDING);

        ServerLevel nether = host.server.getLevel(Level.NETHER);
        assertFalse(resonator.teleportTo(nether, 0, 64, 0, Set.of(), 0, 0, false));
        // A false return alone is not enough, so the test also checks that the resonator is still
        // in the overworld.
        assertEquals(host.server.overworld(), resonator.level());
        assertTrue(NeoForge.EVENT_BUS.post(new EntityMountEvent(resonator, pig, true)).isCanceled());
        assertTrue(pig.teleportTo(nether, 0, 64, 0, Set.of(), 0, 0, false));
        // With the roles swapped, the mount is not cancelled. This shows the lock is keyed on the
        // resonator being the first entity of the event.
        assertFalse(NeoForge.EVENT_BUS.post(new EntityMountEvent(pig, resonator, true)).isCanceled());
    }
}
