/*
 * Declares a payload that holds only a version string and is registered for both directions. Its
 * two handlers do nothing, so the packet's job is the registration itself. It is registered under
 * the mod's own version instead of a fixed one.
 */
package net.melvevo.ethereal_resonators.network;

import io.netty.buffer.ByteBuf;

import net.melvevo.ethereal_resonators.EtherealResonatorsMod;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.HandlerThread;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public record ModVersionPacket(String version) implements CustomPacketPayload {

    public static final Type<ModVersionPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("ethereal_resonators", "mod_version")
    );

    /**
     * The one string field is encoded as UTF-8, so the value arrives on the other side as it was
     * sent.
     */
    public static final StreamCodec<ByteBuf, ModVersionPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            ModVersionPacket::version,
            ModVersionPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Unlike the other packets, which use "1.0", this registrar's version comes from
        // EtherealResonatorsMod.VERSION, so it changes whenever that constant changes.
        final PayloadRegistrar registrar = event.registrar(EtherealResonatorsMod.VERSION).executesOn(HandlerThread.NETWORK);
        // playBidirectional needs a handler for each direction. The first lambda is for the
        // client-bound direction and the second for the server-bound one, and both are left empty
        // on purpose.
        registrar.playBidirectional(
                TYPE,
                STREAM_CODEC,
                (ModVersionPacket pkt, IPayloadContext ctx) -> {
                    // Registered only for version matching; nothing to handle
                },
                (ModVersionPacket pkt, IPayloadContext ctx) -> {
                    // Registered only for version matching; nothing to handle
                }
        );
    }
}
