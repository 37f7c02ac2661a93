// Stand-in for Minecraft's UUIDUtil (host not available here).
package net.minecraft.core;

import java.util.UUID;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;

public class UUIDUtil {
    /** The most significant long, then the least significant one. */
    public static final StreamCodec<ByteBuf, UUID> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public UUID decode(ByteBuf buffer) {
            return new UUID(buffer.readLong(), buffer.readLong());
        }

        @Override
        public void encode(ByteBuf buffer, UUID value) {
            buffer.writeLong(value.getMostSignificantBits());
            buffer.writeLong(value.getLeastSignificantBits());
        }
    };
}
