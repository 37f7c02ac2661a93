/*
 * Tells a client whether a player, identified by UUID, is within detectable range of a resonator.
 * The record holds a boolean flag and the UUID, and its codec writes them in that order. The
 * register method binds the type to
 * ClientPayloadHandler.handleWithinDetectableRangeOfResonatorOnNetwork for server-to-client
 * delivery, so the server must send it after registration.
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

public record WithinDetectableRangeOfResonatorPacket(boolean withinDetectableRangeOfResonator,
                                                     UUID playerUUID) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<@NotNull WithinDetectableRangeOfResonatorPacket> TYPE = new CustomPacketPayload.Type<>(
            Identifier.fromNamespaceAndPath(
                "ethereal_resonators",
                "within_detectable_range_of_resonator"
            )
    );

    /**
     * Field order on the wire is the boolean as one byte, then the UUID as two longs; reordering
     * these arguments changes the format on both ends at once.
     */
    public static final StreamCodec<ByteBuf, WithinDetectableRangeOfResonatorPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL,
            WithinDetectableRangeOfResonatorPacket::withinDetectableRangeOfResonator,
            UUIDUtil.STREAM_CODEC,
            WithinDetectableRangeOfResonatorPacket::playerUUID,
            WithinDetectableRangeOfResonatorPacket::new
    );


    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The version "1.0" has to agree with the peer's, and the NETWORK setting keeps handling
        // off the main thread, so the handler must not touch game state directly.
        final PayloadRegistrar registrar = event.registrar("1.0").executesOn(HandlerThread.NETWORK);
        // playToClient means only the client decodes this payload; the player's UUID is sent
        // explicitly so the receiver can tell which player the flag refers to.
        registrar.playToClient(
            TYPE,
            STREAM_CODEC,
            ClientPayloadHandler::handleWithinDetectableRangeOfResonatorOnNetwork
        );
    }

}
