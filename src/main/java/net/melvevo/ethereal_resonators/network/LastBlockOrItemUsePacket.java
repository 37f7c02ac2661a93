/*
 * Sends a player's last block-or-item-use value as a long, together with that player's UUID, from
 * server to client. STREAM_CODEC encodes the two fields, TYPE identifies the payload, and register
 * hooks ClientPayloadHandler in as the receiver on the network thread.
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

public record LastBlockOrItemUsePacket(long lastBlockOrItemUse,
                                       UUID playerUUID) implements CustomPacketPayload {

    public static final Type<LastBlockOrItemUsePacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("ethereal_resonators", "last_block_or_item_use")
    );

    public static final StreamCodec<ByteBuf, LastBlockOrItemUsePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_LONG,
            LastBlockOrItemUsePacket::lastBlockOrItemUse,
            UUIDUtil.STREAM_CODEC,
            LastBlockOrItemUsePacket::playerUUID,
            LastBlockOrItemUsePacket::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The registrar version is the fixed string "1.0", the same one used by the other
        // per-player packets here.
        final PayloadRegistrar registrar = event.registrar("1.0").executesOn(HandlerThread.NETWORK);
        registrar.playToClient(
                TYPE,
                STREAM_CODEC,
                ClientPayloadHandler::handleLastBlockOrItemUseOnNetwork
        );
    }
}
