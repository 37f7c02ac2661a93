// Stand-in for Minecraft's ServerGamePacketListenerImpl (host not available here).
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection: a sound packet sent to it is recorded as "sound" with the sound's id. */
public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet packet) {
        if (packet instanceof ClientboundSoundPacket sound) {
            player.record("sound", Component.literal(sound.getSound().value().location().toString()));
        }
    }
}
