/*
 * Handles payloads sent from client to server; at present that is only the exhaustion value, which
 * is checked and stored on the sending player.
 */
package net.melvevo.ethereal_resonators.network;

import net.melvevo.ethereal_resonators.DataAttachments;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ServerPayloadHandler {
    public static void handlePlayerExhaustionOnNetworkC2S(final PlayerExhaustionPacket data, final IPayloadContext context) {
        // The payload runs on the network thread, so the work is queued onto the game thread
        // before the player's data is touched.
        context.enqueueWork(() -> {
            Player player = context.player();
            float exhaustion = data.playerExhaustionValue();
            // NaN, positive or negative infinity, and any negative value such as -1.0 are dropped
            // without a reply. Zero and finite positive values pass through.
            if (!Float.isFinite(exhaustion) || exhaustion < 0.0F) {
                return;
            }
            if (player instanceof ServerPlayer sender) {
                // The sender's own stored attachment value is replaced outright, not added to.
                sender.setData(DataAttachments.EXTRA_EXHAUSTION.get(), exhaustion);
            }
        }).exceptionally(e -> {
            // If the queued work throws, the sending client is disconnected with the exception
            // message appended to the reason.
            context.disconnect(Component.literal("Error handling player exhaustion packet: " + e.getMessage()));
            return null;
        });
    }
}
