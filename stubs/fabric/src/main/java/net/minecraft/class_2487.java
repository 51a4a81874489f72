// Stand-in for Minecraft's NbtCompound (class_2487): named NBT elements with typed getters that give
// 0, "", false or an empty list/compound when a key is missing or of another type.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps entries in put order, which write follows; the game's compound holds them in a hash map
 * with no set order.
 */
public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public byte getType() { return TYPE_COMPOUND; }

    public class_2520 method_10566(String key, class_2520 element) { return entries.put(key, element); }
    public void method_10567(String key, byte value) { entries.put(key, new ByteTag(value)); }
    public void method_10556(String key, boolean value) { method_10567(key, (byte) (value ? 1 : 0)); }
    public void method_10569(String key, int value) { entries.put(key, new IntTag(value)); }
    public void method_10548(String key, float value) { entries.put(key, new FloatTag(value)); }
    public void method_10582(String key, String value) { entries.put(key, new StringTag(value)); }

    public void method_25927(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits(), least = uuid.getLeastSignificantBits();
        entries.put(key, new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public UUID method_25926(String key) {
        if (!(entries.get(key) instanceof IntArrayTag a) || a.value().length != 4) {
            throw new IllegalArgumentException("Expected a UUID under " + key);
        }
        int[] v = a.value();
        return new UUID((long) v[0] << 32 | (v[1] & 0xFFFFFFFFL), (long) v[2] << 32 | (v[3] & 0xFFFFFFFFL));
    }

    public boolean method_10545(String key) { return entries.containsKey(key); }

    private Number number(String key) { return entries.get(key) instanceof Num n ? n.number() : 0; }

    public byte method_10571(String key) { return number(key).byteValue(); }
    public boolean method_10577(String key) { return method_10571(key) != 0; }
    public int method_10550(String key) { return number(key).intValue(); }
    public float method_10583(String key) { return number(key).floatValue(); }
    public String method_10558(String key) { return entries.get(key) instanceof StringTag s ? s.value() : ""; }
    public class_2487 method_10562(String key) { return entries.get(key) instanceof class_2487 c ? c : new class_2487(); }

    /** The list under key when its elements have the given type (or it is empty), else an empty list. */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.elementType() == type)) return list;
        return new class_2499();
    }

    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            out.writeByte(e.getValue().getType());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    /**
     * Reads until a zero type byte with no size or depth limit, unlike the game, whose reader
     * tracks both and throws past them.
     */
    static class_2487 read(DataInput in) throws IOException {
        class_2487 tag = new class_2487();
        byte type;
        while ((type = in.readByte()) != 0) {
            String key = in.readUTF();
            tag.entries.put(key, class_2520.read(type, in));
        }
        return tag;
    }
}
