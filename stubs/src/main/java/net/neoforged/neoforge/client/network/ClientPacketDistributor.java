// Stand-in for the NeoForge loader's ClientPacketDistributor (loader not available here).
package net.neoforged.neoforge.client.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Client-side sending to the server; each payload, after its codec round trip, is kept in SENT. */
public class ClientPacketDistributor {
    public static final List<CustomPacketPayload> SENT = Collections.synchronizedList(new ArrayList<>());

    public static void sendToServer(CustomPacketPayload payload) {
        SENT.add(PayloadRegistrar.writeAndRead(payload));
    }
}
