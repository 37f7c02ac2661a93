// Stand-in for Minecraft's ByteBufCodecs (host not available here).
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

/** Codecs of plain values over a netty buffer. */
public class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Boolean> BOOL = new StreamCodec<>() {
        @Override
        public Boolean decode(ByteBuf buffer) {
            return buffer.readBoolean();
        }

        @Override
        public void encode(ByteBuf buffer, Boolean value) {
            buffer.writeBoolean(value);
        }
    };

    public static final StreamCodec<ByteBuf, Float> FLOAT = new StreamCodec<>() {
        @Override
        public Float decode(ByteBuf buffer) {
            return buffer.readFloat();
        }

        @Override
        public void encode(ByteBuf buffer, Float value) {
            buffer.writeFloat(value);
        }
    };

    public static final StreamCodec<ByteBuf, Double> DOUBLE = new StreamCodec<>() {
        @Override
        public Double decode(ByteBuf buffer) {
            return buffer.readDouble();
        }

        @Override
        public void encode(ByteBuf buffer, Double value) {
            buffer.writeDouble(value);
        }
    };

    /** Seven bits per byte, low bits first; the high bit marks that more bytes follow. */
    public static final StreamCodec<ByteBuf, Long> VAR_LONG = new StreamCodec<>() {
        @Override
        public Long decode(ByteBuf buffer) {
            return readVarLong(buffer);
        }

        @Override
        public void encode(ByteBuf buffer, Long value) {
            writeVarLong(buffer, value);
        }
    };

    /** The UTF-8 byte length as a var-long, then the bytes. */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        @Override
        public String decode(ByteBuf buffer) {
            // No maximum length is checked; vanilla's STRING_UTF8 rejects strings longer than
            // 32767 characters.
            int length = (int) readVarLong(buffer);
            byte[] bytes = new byte[length];
            buffer.readBytes(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }

        @Override
        public void encode(ByteBuf buffer, String value) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            writeVarLong(buffer, bytes.length);
            buffer.writeBytes(bytes);
        }
    };

    private static long readVarLong(ByteBuf buffer) {
        long value = 0;
        int shift = 0;
        byte b;
        do {
            b = buffer.readByte();
            value |= (long) (b & 0x7F) << shift;
            shift += 7;
            if (shift > 70) {
                throw new IllegalArgumentException("VarLong too big");
            }
        } while ((b & 0x80) != 0);
        return value;
    }

    private static void writeVarLong(ByteBuf buffer, long value) {
        while ((value & ~0x7FL) != 0) {
            buffer.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer.writeByte((int) value);
    }
}
