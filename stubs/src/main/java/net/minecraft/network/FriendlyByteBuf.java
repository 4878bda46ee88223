package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** Stand-in for Minecraft's FriendlyByteBuf: a netty buffer with VarInts. */
public class FriendlyByteBuf {
    /**
     * Wrapped rather than extended as in Minecraft, so only the methods below reach the buffer.
     */
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public FriendlyByteBuf writeByte(int value) { source.writeByte(value); return this; }
    public FriendlyByteBuf writeBoolean(boolean value) { source.writeBoolean(value); return this; }
    public FriendlyByteBuf writeLong(long value) { source.writeLong(value); return this; }
    public FriendlyByteBuf writeFloat(float value) { source.writeFloat(value); return this; }
    public byte readByte() { return source.readByte(); }
    public boolean readBoolean() { return source.readBoolean(); }
    public long readLong() { return source.readLong(); }
    public float readFloat() { return source.readFloat(); }
    public int readableBytes() { return source.readableBytes(); }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            source.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift > 28) throw new RuntimeException("VarInt too big");
            byte b = source.readByte();
            value |= (b & 127) << shift;
            if ((b & 128) == 0) return value;
        }
    }
}
