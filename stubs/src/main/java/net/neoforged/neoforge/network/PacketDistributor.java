// Stand-in for the NeoForge loader's PacketDistributor (loader not available here).
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Server-side sending: each payload, after its codec round trip, is kept in SENT (and reaches a client started in this JVM). */
public class PacketDistributor {
    public record Sent(ServerPlayer player, CustomPacketPayload payload) {
    }

    public static final List<Sent> SENT = Collections.synchronizedList(new ArrayList<>());

    /** Kept in SENT; when this JVM's client plays as that player, its client handler receives it too. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload received = PayloadRegistrar.writeAndRead(payload);
        SENT.add(new Sent(player, received));
        LocalPlayer client = Minecraft.getInstance().player;
        if (client != null && client.getUUID().equals(player.getUUID())) {
            PayloadRegistrar.receive(received, client, true);
        }
    }

    /** To every player in the level: with no view distance here, each of them tracks every chunk. */
    public static void sendToPlayersTrackingChunk(ServerLevel level, ChunkPos chunk, CustomPacketPayload payload) {
        for (ServerPlayer player : level.players()) {
            sendToPlayer(player, payload);
        }
    }
}
