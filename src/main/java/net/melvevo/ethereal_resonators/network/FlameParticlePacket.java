/*
 * Server-to-client payload with three doubles that give a world position where the client spawns a
 * flame particle. Registration ties the flame_particle_payload id and its codec to
 * ClientPayloadHandler. sendToPlayer passes any payload on to PacketDistributor.
 */
package net.melvevo.ethereal_resonators.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.HandlerThread;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.jetbrains.annotations.NotNull;

public record FlameParticlePacket(double x, double y, double z) implements CustomPacketPayload {
    public static final Type<FlameParticlePacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("ethereal_resonators", "flame_particle_payload"));
    /**
     * Writes x, y and z as doubles in that order, and reads them back into the constructor in the
     * same order.
     */
    public static final StreamCodec<ByteBuf, FlameParticlePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, FlameParticlePacket::x,
            ByteBufCodecs.DOUBLE, FlameParticlePacket::y,
            ByteBufCodecs.DOUBLE, FlameParticlePacket::z,
            FlameParticlePacket::new
    );
    @Override public @NotNull Type<? extends CustomPacketPayload> type() { return TYPE; }

    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("1.0").executesOn(HandlerThread.NETWORK);
        // Handled on the network thread. The handler queues the particle spawn so it runs on the
        // client thread.
        registrar.playToClient(TYPE, STREAM_CODEC, ClientPayloadHandler::handleFlameDataOnNetwork);
    }

    /**
     * Accepts any payload, not only this record, and sends it to one player. The payload's type
     * must be registered as client-bound for the send to work.
     */
    public static void sendToPlayer(CustomPacketPayload message, ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, message);
    }

}
