// Stand-in for Minecraft's Packet (host not available here).
package net.minecraft.network.protocol;

/** Something the server sends over a player's connection. */
public interface Packet {
}
