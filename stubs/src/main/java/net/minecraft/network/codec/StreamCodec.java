// Stand-in for Minecraft's StreamCodec (host not available here).
package net.minecraft.network.codec;

public class StreamCodec {
}
