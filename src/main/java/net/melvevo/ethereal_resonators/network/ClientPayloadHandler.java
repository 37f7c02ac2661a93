/*
 * Receives the mod's custom payloads on whichever side they arrive. Client-bound handlers either
 * spawn a flame particle or copy a value into a data attachment on the matching player in the
 * client world. The server-bound handler turns a whitelisted denial key into a red message for the
 * player who sent it. Every handler queues its work through enqueueWork. If that work throws, the
 * handler disconnects with a translated network error that carries the exception message.
 */
package net.melvevo.ethereal_resonators.network;

import java.util.Set;

import net.melvevo.ethereal_resonators.DataAttachments;
import net.melvevo.ethereal_resonators.event.PlayerEventHandler;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Handler for packets received by client and sent to server
 */

public class ClientPayloadHandler {

    /**
     * Spawns one flame particle at the sent coordinates with zero velocity. Nothing happens while
     * no client world is loaded.
     */
    public static void handleFlameDataOnNetwork(final FlameParticlePacket data, final IPayloadContext context) {
        // enqueueWork switches to client thread
        context.enqueueWork(() -> {
            if (Minecraft.getInstance().level != null) {
                Minecraft.getInstance().level.addParticle(
                        ParticleTypes.FLAME,
                        data.x(), data.y(), data.z(),
                        0.0, 0.0, 0.0
                );
            }
        })
                .exceptionally(e -> {
                    // An exception in the queued work ends the connection instead of being
                    // dropped. Its message is passed as the argument of the error text.
                    context.disconnect(Component.translatable("ethereal_resonators.network.error", e.getMessage()));
                    return null;
                });
    }

    /**
     * The attachment is set on the player named by the packet's UUID, so the client keeps values
     * for other players as well. An unknown UUID, or no loaded world, drops the update.
     */
    public static void handlePlayerGraceValueOnNetwork(final PlayerGraceValuePacket data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.level != null) {
                Player targetPlayer = minecraft.level.getPlayerByUUID(data.playerUUID());
                if (targetPlayer != null) {
                    targetPlayer.setData(DataAttachments.PLAYER_GRACE_VALUE.get(), data.playerGraceValue());
                }
            }
        }).exceptionally(e -> {
            context.disconnect(Component.translatable("ethereal_resonators.network.error", e.getMessage()));
            return null;
        });
    }

    /**
     * Uses the same lookup as the grace handler and stores the value in LAST_BLOCK_OR_ITEM_USE.
     */
    public static void handleLastBlockOrItemUseOnNetwork(final LastBlockOrItemUsePacket data, final IPayloadContext context) {
        context.enqueueWork(() -> {
                    Minecraft minecraft = Minecraft.getInstance();
                    if (minecraft.level != null) {
                        Player targetPlayer = minecraft.level.getPlayerByUUID(data.playerUUID());
                        if (targetPlayer != null) {
                            targetPlayer.setData(DataAttachments.LAST_BLOCK_OR_ITEM_USE.get(), data.lastBlockOrItemUse());
                        }
                    }
                }).exceptionally(e -> {
                    context.disconnect(Component.translatable("ethereal_resonators.network.error", e.getMessage()));
                    return null;
                });
    }

    /**
     * Receives DoesPositionHaveNerfsForPacket and stores its boolean in
     * WITHIN_DETECTABLE_RANGE_OF_RESONATOR. The packet and the attachment have different names but
     * hold the same flag.
     */
    public static void handleWithinDetectableRangeOfResonatorOnNetwork(final DoesPositionHaveNerfsForPacket data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.level != null) {
                Player targetPlayer = minecraft.level.getPlayerByUUID(data.playerUUID());
                if (targetPlayer != null) {
                    targetPlayer.setData(DataAttachments.WITHIN_DETECTABLE_RANGE_OF_RESONATOR.get(), data.doesPositionHaveNerfsFor());
                }
            }
        }).exceptionally(e -> {
            context.disconnect(Component.translatable("ethereal_resonators.network.error", e.getMessage()));
            return null;
        });
    }

    public static void handleClientDeniedActionOnNetwork(final ClientDeniedActionPacket data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            // The message can only go to a server player. If the sender is not one, the packet is
            // ignored.
            if (!(player instanceof ServerPlayer serverPlayer)) return;

            // Accept only known denial keys to avoid abuse
            if (!ALLOWED_DENIAL_KEYS.contains(data.translationKey())) return;

            // Prefer the overworld as the saving level, falling back to the player's level
            ServerLevel serverLevel = serverPlayer.level().getLevel();
            // getLevel returns null when the overworld is not available, which is why the fallback
            // follows.
            ServerLevel savingLevel = serverLevel.getServer().getLevel(Level.OVERWORLD);
            if (savingLevel == null) {
                savingLevel = serverLevel;
            }

            // Only keys listed in ALLOWED_DENIAL_KEYS reach this line. The key itself is
            // translated on the receiving client.
            Component messageComponent = Component.translatable(data.translationKey());

            // Use the centralized helper to display the unperturbed message.
            PlayerEventHandler.displayUnperturbedMessage(savingLevel, serverPlayer, messageComponent, ChatFormatting.RED);

        }).exceptionally(e -> {
            context.disconnect(Component.translatable("ethereal_resonators.network.error", e.getMessage()));
            return null;
        });
    }

    // Whitelist of allowed denial message keys (keep tight)
    private static final Set<String> ALLOWED_DENIAL_KEYS = Set.of(
            "ethereal_resonators.message.cant_use_water_to_climb"
            // add other denial keys if you add new server-side checks
    );

    /**
     * Stores the spectator flag that TeleportToPlayerMenuCategoryMixin reads from the local player
     * when it decides whether to list every player.
     */
    public static void handleIsSpectatorOnNetwork(final IsSpectatorPacket data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.level != null) {
                Player targetPlayer = minecraft.level.getPlayerByUUID(data.playerUUID());
                if (targetPlayer != null) {
                    targetPlayer.setData(DataAttachments.IS_SPECTATOR.get(), data.isSpectator());
                }
            }
        }).exceptionally(e -> {
            context.disconnect(Component.translatable("ethereal_resonators.network.error", e.getMessage()));
            return null;
        });
    }
}
