/*
 * Payload a client sends to ask the server to show a denial message. It carries one translation
 * key, encoded as a UTF-8 string under the client_denied_action id. Registration binds it to the
 * server-side handler in ClientPayloadHandler.
 */
package net.melvevo.ethereal_resonators.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.HandlerThread;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.jetbrains.annotations.NotNull;

public record ClientDeniedActionPacket(String translationKey) implements CustomPacketPayload {

    public static final  @NotNull CustomPacketPayload.Type<@NotNull ClientDeniedActionPacket> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("ethereal_resonators", "client_denied_action"));
    /**
     * The codec writes and reads only the key, so the client and the server must register the same
     * layout.
     */
    public static final StreamCodec<ByteBuf, ClientDeniedActionPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, ClientDeniedActionPacket::translationKey,
            ClientDeniedActionPacket::new
    );

    @Override public @NotNull CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        // Registered under protocol version 1.0 and handled on the network thread. The handler
        // moves the actual work to the main thread with enqueueWork.
        final PayloadRegistrar registrar = event.registrar("1.0").executesOn(HandlerThread.NETWORK);
        // playToServer means only the client sends this payload and only the server handles it.
        registrar.playToServer(TYPE, STREAM_CODEC, ClientPayloadHandler::handleClientDeniedActionOnNetwork);
    }
}
