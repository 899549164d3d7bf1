// Stands in for Minecraft's packet buffer: var-ints, booleans and length-prefixed UTF-8 strings on a netty ByteBuf.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class class_2540 {
    private final ByteBuf buf;

    public class_2540(ByteBuf buf) { this.buf = buf; }

    /** Writes a var-int: 7 bits a byte, low bits first, the top bit set while more follow. */
    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public class_2540 method_52964(boolean value) {
        buf.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() { return buf.readBoolean(); }

    /** Writes the UTF-8 byte length as a var-int, then the bytes; refuses strings over max chars. */
    public class_2540 method_10788(String s, int max) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (s.length() > max || bytes.length > max * 3) {
            // The game throws netty's EncoderException here, not IllegalArgumentException.
            throw new IllegalArgumentException("String too long (" + s.length() + " > " + max + ")");
        }
        method_10804(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    /** Reads a string written by method_10788; refuses one over max chars. */
    public String method_10800(int max) {
        int length = method_10816();
        // The game throws netty's DecoderException for these checks, not IllegalStateException.
        if (length < 0 || length > max * 3) throw new IllegalStateException("String length " + length + " out of range");
        if (length > buf.readableBytes()) throw new IllegalStateException("String longer than the buffer");
        byte[] bytes = new byte[length];
        buf.readBytes(bytes);
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > max) throw new IllegalStateException("String too long (" + s.length() + " > " + max + ")");
        return s;
    }

    public class_2540 method_52994(int bytes) {
        buf.skipBytes(bytes);
        return this;
    }

    public int readableBytes() { return buf.readableBytes(); }
}
