/*
 * Each client tick for the local player, works out an extra exhaustion value from the movement
 * keys being held and the water around the player. It stores that value in the player's data
 * attachment and sends it to the server only when it differs from the stored value, so a packet
 * goes out on changes and not every tick. getNewExhaustion gives 0 when no movement or jump key is
 * held and 1 in a boat or in water. It gives 4 or 10 when jumping with water near the head, the
 * higher value when that water is flowing rather than a source.
 */
package net.melvevo.ethereal_resonators.event;

import net.melvevo.ethereal_resonators.DataAttachments;
import net.melvevo.ethereal_resonators.network.PlayerExhaustionPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(value = Dist.CLIENT, modid = "ethereal_resonators")
public class ClientEventHandler {


    @SubscribeEvent
    public static void onPlayerTickClient(PlayerTickEvent.Post event) {
        final Minecraft mc = Minecraft.getInstance();
        final LocalPlayer player = mc.player;

        // The tick event fires for every player the client ticks, so only the local player goes
        // on; a null player or level means there is no world yet.
        if (player == null || mc.level == null || event.getEntity() != player) return;


        float extraExhaustion = getNewExhaustion(player, mc.level);
        // Exact float comparison: an unchanged value skips both the local write and the packet.
        if (Float.compare(player.getData(DataAttachments.EXTRA_EXHAUSTION.get()), extraExhaustion) == 0) {
            return;
        }

        // The value is stored locally before sending, so the next tick compares against what was
        // just sent.
        player.setData(DataAttachments.EXTRA_EXHAUSTION.get(), extraExhaustion);
        final PlayerExhaustionPacket packet = new PlayerExhaustionPacket(extraExhaustion, player.getUUID());
        ClientPacketDistributor.sendToServer(packet);

    }

    private static float getNewExhaustion(LocalPlayer localPlayer, ClientLevel clientLevel) {
        if ( localPlayer.input == null) {
            return 0.0f;
        }

        final Input input = localPlayer.input.keyPresses;
        if (input == null) {
            return 0.0f;
        }

        boolean isMovingHorizontally = input.forward() || input.backward() || input.left() || input.right();
        boolean isJumpingOrSwimmingUp = input.jump();

        // An idle player costs nothing, even in water or a boat.
        if (!isMovingHorizontally && !isJumpingOrSwimmingUp) {
            return 0.0f;
        }

        // Determine the cost
        float extraExhaustion = 0.0f;

        // Moving in a boat or in water sets the base cost to 1, which the head check below may
        // raise.
        if (localPlayer.getVehicle() instanceof Boat || localPlayer.isInWater()) {
            extraExhaustion = 1.0f;
        }

        // --- 1. Calculate Hitbox for Head Submersion Check (Always Run) ---
        AABB expandedHitbox = localPlayer.getBoundingBox().inflate(0.1, 0.0, 0.1);
        // The head region runs from half a block below the eyes to the top of the box, widened 0.1
        // on X and Z; with eyes at y 65.62 it starts at 65.12.
        double eyeY = localPlayer.getEyeY();
        // The area between 0.5 block below the eyes and the top of the hitbox (head)
        AABB upperHitbox = new AABB(
                expandedHitbox.minX, eyeY - 0.5, expandedHitbox.minZ,
                expandedHitbox.maxX, expandedHitbox.maxY, expandedHitbox.maxZ
        );

        // --- 2. Block Iteration and Fluid Check for Head Area ---
        boolean upperBodyInFlowingWater = false;
        boolean upperBodyInWater = false;
        // betweenClosed includes both corner blocks, so every block the head region touches is
        // checked.
        Iterable<BlockPos> upperPositions = BlockPos.betweenClosed(
                BlockPos.containing(upperHitbox.minX, upperHitbox.minY, upperHitbox.minZ),
                BlockPos.containing(upperHitbox.maxX, upperHitbox.maxY, upperHitbox.maxZ)
        );

        // Iterate through the relevant blocks around the player's upper body/head
        for (BlockPos checkPos : upperPositions) {
            final FluidState state = clientLevel.getFluidState(checkPos);

            if (!state.isEmpty() && state.is(FluidTags.WATER)) {
                upperBodyInWater =true;
                // Flowing water is the highest case, so the scan stops there; source water only
                // sets the flag and keeps scanning.
                if (!state.isSource()) {
                    upperBodyInFlowingWater = true;
                    break;
                }
            }
        }

        // Jumping with water at the head replaces the earlier value: for example a flowing block
        // found gives 10, only sources give 4.
        if (upperBodyInWater && isJumpingOrSwimmingUp) {
            if (upperBodyInFlowingWater) {
                extraExhaustion = 10f;
            } else {
                extraExhaustion = 4f;
            }
        }

        return extraExhaustion;

    }
}
