/*
 * An empty payload the server sends to a single player to ask for banner colour counts. The client
 * decodes it with ClientPayloadHandler.handleRequestBannerColorCount, and a counterpart payload
 * carries counts back the other way.
 */
package net.melvevo.ethereal_resonators.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.HandlerThread;

import org.jetbrains.annotations.NotNull;

public record RequestBannerColorCountPacket() implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<RequestBannerColorCountPacket> TYPE = new CustomPacketPayload.Type<>(
            Identifier.fromNamespaceAndPath(
                "ethereal_resonators",
                "req_banner_color_count"
            )
    );

    /**
     * A unit codec writes no bytes and hands back this one shared instance when decoding. Because
     * the record has no components, every instance equals it, so encoding always passes.
     */
    public static final StreamCodec<ByteBuf, RequestBannerColorCountPacket> STREAM_CODEC = StreamCodec.unit(
            new RequestBannerColorCountPacket()
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The direction is server-to-client, and the version string must match the other payloads'
        // registrars. Handling happens on the network thread.
        event.registrar("1.0")
                .executesOn(HandlerThread.NETWORK)
                .playToClient(
                        TYPE,
                        STREAM_CODEC,
                        ClientPayloadHandler::handleRequestBannerColorCount
                )
        ;
    }

    /**
     * This creates a new empty request and queues it for the given player's connection only.
     */
    public static void sendTo(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new RequestBannerColorCountPacket());
    }

}
