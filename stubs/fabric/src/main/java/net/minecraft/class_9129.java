// Stand-in for Minecraft's RegistryByteBuf (class_9129): a growable byte buffer that payloads and
// menu opening data are written to and read from (var ints, UTF-8 strings with a var-int length).
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The game's RegistryByteBuf wraps a Netty buffer and carries the registry manager; this stub
 * holds a plain byte array and no registries.
 */
public class class_9129 {
    public static final int MAX_STRING = 32767;

    private byte[] data;
    private int writeIndex;
    private int readIndex;

    public class_9129() { this.data = new byte[64]; }

    public class_9129(byte[] bytes) {
        this.data = bytes.clone();
        this.writeIndex = bytes.length;
    }

    public byte[] toByteArray() { return Arrays.copyOf(data, writeIndex); }

    public class_9129 writeByte(int b) {
        if (writeIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writeIndex++] = (byte) b;
        return this;
    }

    public byte readByte() {
        if (readIndex >= writeIndex) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        return data[readIndex++];
    }

    public class_9129 writeInt(int v) {
        for (int shift = 24; shift >= 0; shift -= 8) writeByte(v >>> shift);
        return this;
    }

    public int readInt() {
        int v = 0;
        for (int i = 0; i < 4; i++) v = v << 8 | (readByte() & 0xFF);
        return v;
    }

    public class_9129 method_52974(long v) { writeInt((int) (v >>> 32)); return writeInt((int) v); }
    public long readLong() { return (long) readInt() << 32 | (readInt() & 0xFFFFFFFFL); }
    public class_9129 method_52964(boolean v) { return writeByte(v ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }

    public class_9129 method_10804(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        return writeByte(v);
    }

    public int method_10816() {
        int v = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = readByte();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
        throw new IllegalStateException("VarInt too big");
    }

    public class_9129 method_10814(String s) { return writeString(s, MAX_STRING); }
    public String method_19772() { return readString(MAX_STRING); }

    public class_9129 writeString(String s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalArgumentException("String too long (" + s.length() + " > " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        for (byte b : bytes) writeByte(b);
        return this;
    }

    public String readString(int maxLength) {
        int length = method_10816();
        // The game also rejects a byte length above the UTF-8 maximum for maxLength characters
        // before reading; this stub checks only that enough bytes are left.
        if (length < 0 || length > writeIndex - readIndex) throw new IllegalStateException("Bad string length " + length);
        String s = new String(data, readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        if (s.length() > maxLength) throw new IllegalStateException("String too long (" + s.length() + " > " + maxLength + ")");
        return s;
    }
}
