// Stand-in for Minecraft's ByteBufCodecs (host not available here).
package net.minecraft.network.codec;

public class ByteBufCodecs {
}
