// Stand-in for Minecraft's ClientboundSoundPacket (host not available here).
package net.minecraft.network.protocol.game;

public class ClientboundSoundPacket {
}
