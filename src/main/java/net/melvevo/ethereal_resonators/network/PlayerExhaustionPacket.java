/*
 * Sends a client's exhaustion value, as a float plus that player's UUID, from client to server.
 * Unlike the other per-player packets here, it is registered with playToServer. On arrival,
 * ServerPayloadHandler checks the value and stores it on the sending player.
 */
package net.melvevo.ethereal_resonators.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.HandlerThread;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.jetbrains.annotations.NotNull;

public record PlayerExhaustionPacket(float playerExhaustionValue, UUID playerUUID) implements CustomPacketPayload {

    public static final Type<PlayerExhaustionPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("ethereal_resonators", "player_exhaustion_payload")
    );

    /**
     * FLOAT writes a fixed four-byte value. Any float, NaN and infinity included, can arrive here,
     * and the server handler checks it after decoding.
     */
    public static final StreamCodec<ByteBuf, PlayerExhaustionPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, PlayerExhaustionPacket::playerExhaustionValue,
            UUIDUtil.STREAM_CODEC, PlayerExhaustionPacket::playerUUID,
            PlayerExhaustionPacket::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("1.0").executesOn(HandlerThread.NETWORK);
        // The server handler gets its player from the connection context, so the UUID in the
        // packet is not what decides which player is changed.
        registrar.playToServer(
                TYPE,
                STREAM_CODEC,
                ServerPayloadHandler::handlePlayerExhaustionOnNetworkC2S
        );
    }
}
