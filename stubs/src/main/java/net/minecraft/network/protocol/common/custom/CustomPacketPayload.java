// Stand-in for Minecraft's CustomPacketPayload (host not available here).
package net.minecraft.network.protocol.common.custom;

public class CustomPacketPayload {
}
