// Stand-in for Minecraft's ItemStack (class_1799): an item id and a count (EMPTY is empty), at most
// 64 to a stack; encoded to and from an NBT compound as {id, count}.
package net.minecraft;

import java.util.Locale;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799("minecraft:air", 0);
    public static final int MAX_COUNT = 64;

    private final String item;
    private int count;

    /** A stack of an item given with or without its namespace ("stone" is "minecraft:stone"). */
    public class_1799(String item, int count) {
        String id = item.toLowerCase(Locale.ROOT);
        this.item = id.contains(":") ? id : "minecraft:" + id;
        this.count = count;
    }

    public String getItem() { return item; }
    public int getCount() { return method_7960() ? 0 : count; }

    public void setCount(int count) {
        if (this != field_8037) this.count = count;
    }

    public boolean method_7960() { return this == field_8037 || count <= 0 || item.equals("minecraft:air"); }

    public class_1799 method_7972() { return method_7960() ? field_8037 : new class_1799(item, count); }

    /** Takes up to n items off this stack into a new one. */
    public class_1799 split(int n) {
        int taken = Math.min(n, getCount());
        if (taken <= 0) return field_8037;
        setCount(count - taken);
        return new class_1799(item, taken);
    }

    public boolean sameItem(class_1799 other) { return item.equals(other.item); }

    public static boolean method_7973(class_1799 a, class_1799 b) {
        if (a.method_7960() || b.method_7960()) return a.method_7960() && b.method_7960();
        return a.sameItem(b) && a.count == b.count;
    }

    public class_2520 method_57358(class_7225.class_7874 lookup) { return method_57376(lookup, new class_2487()); }

    /** Writes id and count into the given compound; an empty stack cannot be encoded. */
    public class_2520 method_57376(class_7225.class_7874 lookup, class_2487 into) {
        if (method_7960()) throw new IllegalStateException("Cannot encode an empty stack");
        into.method_10582("id", item);
        into.method_10569("count", count);
        return into;
    }

    public static class_1799 method_57359(class_7225.class_7874 lookup, class_2487 tag) {
        if (tag.method_10558("id").isEmpty()) return field_8037;
        class_1799 stack = new class_1799(tag.method_10558("id"), tag.method_10545("count") ? tag.method_10550("count") : 1);
        return stack.method_7960() ? field_8037 : stack;
    }

    @Override
    public String toString() { return method_7960() ? "empty" : count + " " + item; }
}
