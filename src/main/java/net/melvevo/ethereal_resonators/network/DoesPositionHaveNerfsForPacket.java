/*
 * Server-to-client payload carrying a boolean and the UUID of the player it belongs to. On the
 * client, ClientPayloadHandler stores the boolean on that player's
 * WITHIN_DETECTABLE_RANGE_OF_RESONATOR attachment.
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

public record DoesPositionHaveNerfsForPacket(boolean doesPositionHaveNerfsFor, UUID playerUUID) implements CustomPacketPayload {

    /**
     * The id on the wire is within_detectable_range_of_resonator, even though the record is named
     * for nerfs. Both sides must register this same id.
     */
    public static final  @NotNull CustomPacketPayload.Type<@NotNull DoesPositionHaveNerfsForPacket> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("ethereal_resonators", "within_detectable_range_of_resonator"));
    /**
     * Encodes the boolean first and then the UUID. The codec's field order matches the record's
     * constructor order.
     */
    public static final StreamCodec<ByteBuf, DoesPositionHaveNerfsForPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, DoesPositionHaveNerfsForPacket::doesPositionHaveNerfsFor,
            UUIDUtil.STREAM_CODEC, DoesPositionHaveNerfsForPacket::playerUUID,
            DoesPositionHaveNerfsForPacket::new
    );
    @Override public @NotNull CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("1.0").executesOn(HandlerThread.NETWORK);
        // With playToClient, only the server sends this payload. It is handled on the network
        // thread, and the handler queues the attachment update onto the client thread.
        registrar.playToClient(TYPE, STREAM_CODEC, ClientPayloadHandler::handleWithinDetectableRangeOfResonatorOnNetwork);
    }

}
