/*
 * Carries one player's spectator flag, tagged with that player's UUID, from server to client.
 * STREAM_CODEC turns the record into bytes and back, and TYPE labels it on the wire. Once register
 * has run during payload registration, each decoded packet goes to ClientPayloadHandler on the
 * network thread.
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

public record IsSpectatorPacket(boolean isSpectator,
                                UUID playerUUID) implements CustomPacketPayload {

    public static final Type<@NotNull IsSpectatorPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("ethereal_resonators", "is_spectator")
    );

    /**
     * The boolean is written first and the UUID second. Decoding reads them in the same order and
     * passes them to the record constructor, so the codec's field order must match the
     * constructor's argument order.
     */
    public static final StreamCodec<ByteBuf, IsSpectatorPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL,
            IsSpectatorPacket::isSpectator,
            UUIDUtil.STREAM_CODEC, IsSpectatorPacket::playerUUID,
            IsSpectatorPacket::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Because of HandlerThread.NETWORK, the client handler runs on the network thread rather
        // than the game thread. Any work on game state therefore has to be queued by the handler
        // itself.
        final PayloadRegistrar registrar = event.registrar("1.0").executesOn(HandlerThread.NETWORK);
        registrar.playToClient(
                TYPE,
                STREAM_CODEC,
                ClientPayloadHandler::handleIsSpectatorOnNetwork
        );
    }
}
