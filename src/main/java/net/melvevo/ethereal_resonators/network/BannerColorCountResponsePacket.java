/*
 * Carries a map from dye colour to an integer count from client to server. The map is serialized
 * as variable-length integers. The static register method binds the payload's identifier and codec
 * to ServerPayloadHandler.handleBannerColorCountResponse, so the server can decode it when it
 * arrives.
 */
package net.melvevo.ethereal_resonators.network;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.DyeColor;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.HandlerThread;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public record BannerColorCountResponsePacket(Map<DyeColor, Integer> counts) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<BannerColorCountResponsePacket> TYPE = new CustomPacketPayload.Type<>(
            Identifier.fromNamespaceAndPath(
                "ethereal_resonators",
                "banner_color_count_response"
            )
    );

    /**
     * Each DyeColor travels as its numeric id in var-int form and is rebuilt with DyeColor.byId
     * when read, so both sides must agree on the id numbering.
     */
    private static final StreamCodec<ByteBuf, DyeColor> DYE_COLOR_CODEC = ByteBufCodecs.VAR_INT.map(
            DyeColor::byId,
            DyeColor::getId
    );

    /**
     * The map is written as an entry count followed by key and value pairs, and it is decoded into
     * a fresh HashMap sized from that count; an empty map costs only the count.
     */
    public static final StreamCodec<ByteBuf, BannerColorCountResponsePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.map(
                    HashMap::new,
                    DYE_COLOR_CODEC,
                    ByteBufCodecs.VAR_INT
            ),
            BannerColorCountResponsePacket::counts,
            BannerColorCountResponsePacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Both sides must register under the same version string "1.0". NETWORK means the handler
        // runs on the network thread rather than the main game thread.
        final PayloadRegistrar registrar = event.registrar("1.0").executesOn(HandlerThread.NETWORK);
        // playToServer registers the client-to-server direction only, so a server that sends this
        // payload gets no matching handler on the client.
        registrar.playToServer(
            TYPE,
            STREAM_CODEC,
            ServerPayloadHandler::handleBannerColorCountResponse
        );
    }

}
