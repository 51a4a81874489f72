// Stand-in for Minecraft's NbtElement (class_2520) and the plain element types the mod stores:
// byte, int, float, string and int array (a UUID), each with its NBT type id and binary form.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    byte TYPE_BYTE = 1, TYPE_INT = 3, TYPE_FLOAT = 5, TYPE_STRING = 8, TYPE_LIST = 9, TYPE_COMPOUND = 10,
         TYPE_INT_ARRAY = 11;

    byte getType();

    void write(DataOutput out) throws IOException;

    /** A numeric element. */
    interface Num extends class_2520 { Number number(); }

    record ByteTag(byte value) implements Num {
        public byte getType() { return TYPE_BYTE; }
        public Number number() { return value; }
        public void write(DataOutput out) throws IOException { out.writeByte(value); }
    }

    record IntTag(int value) implements Num {
        public byte getType() { return TYPE_INT; }
        public Number number() { return value; }
        public void write(DataOutput out) throws IOException { out.writeInt(value); }
    }

    record FloatTag(float value) implements Num {
        public byte getType() { return TYPE_FLOAT; }
        public Number number() { return value; }
        public void write(DataOutput out) throws IOException { out.writeFloat(value); }
    }

    record StringTag(String value) implements class_2520 {
        public byte getType() { return TYPE_STRING; }
        public void write(DataOutput out) throws IOException { out.writeUTF(value); }
    }

    record IntArrayTag(int[] value) implements class_2520 {
        public byte getType() { return TYPE_INT_ARRAY; }
        public void write(DataOutput out) throws IOException {
            out.writeInt(value.length);
            for (int v : value) out.writeInt(v);
        }
    }

    /** Reads the payload of an element of the given type. */
    static class_2520 read(byte type, DataInput in) throws IOException {
        switch (type) {
            case TYPE_BYTE: return new ByteTag(in.readByte());
            case TYPE_INT: return new IntTag(in.readInt());
            case TYPE_FLOAT: return new FloatTag(in.readFloat());
            case TYPE_STRING: return new StringTag(in.readUTF());
            case TYPE_INT_ARRAY: {
                int[] values = new int[in.readInt()];
                for (int i = 0; i < values.length; i++) values[i] = in.readInt();
                return new IntArrayTag(values);
            }
            case TYPE_LIST: return class_2499.read(in);
            case TYPE_COMPOUND: return class_2487.read(in);
            // Types 0, 2, 4, 6, 7 and 12 (end, short, long, double, byte array, long array) end up
            // here and fail with an IOException, though Minecraft reads them all.
            default: throw new IOException("Unknown NBT type " + type);
        }
    }
}
