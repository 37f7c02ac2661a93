// Stand-in for the NeoForge loader's ClientPacketDistributor (loader not available here).
package net.neoforged.neoforge.client.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Client-side sending to the server; each payload, after its codec round trip, is kept in SENT. */
public class ClientPacketDistributor {
    public static final List<CustomPacketPayload> SENT = Collections.synchronizedList(new ArrayList<>());

    /** Kept in SENT; on a single-player game's server the server handler receives it from the local player's ServerPlayer. */
    public static void sendToServer(CustomPacketPayload payload) {
        CustomPacketPayload received = PayloadRegistrar.writeAndRead(payload);
        SENT.add(received);
        Minecraft client = Minecraft.getInstance();
        if (client.singleplayerServer != null && client.player != null) {
            ServerPlayer sender = client.singleplayerServer.getPlayerList().getPlayer(client.player.getUUID());
            if (sender != null) {
                PayloadRegistrar.receive(received, sender, false);
            }
        }
    }
}
