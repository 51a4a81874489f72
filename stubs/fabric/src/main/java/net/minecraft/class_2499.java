// Stand-in for Minecraft's NbtList (class_2499): a list of NBT elements of one type.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();

    public byte getType() { return TYPE_LIST; }

    public byte elementType() { return items.isEmpty() ? 0 : items.get(0).getType(); }

    @Override public class_2520 get(int index) { return items.get(index); }
    @Override public int size() { return items.size(); }
    @Override public class_2520 set(int index, class_2520 e) { check(e); return items.set(index, e); }
    @Override public void add(int index, class_2520 e) { check(e); items.add(index, e); }
    @Override public class_2520 remove(int index) { return items.remove(index); }

    private void check(class_2520 e) {
        if (!items.isEmpty() && e.getType() != elementType()) {
            throw new UnsupportedOperationException("Mixed element types in an NBT list");
        }
    }

    /** The compound at index, or an empty one when there is none. */
    public class_2487 method_10602(int index) {
        return index >= 0 && index < items.size() && items.get(index) instanceof class_2487 c ? c : new class_2487();
    }

    public void write(DataOutput out) throws IOException {
        out.writeByte(elementType());
        out.writeInt(items.size());
        for (class_2520 e : items) e.write(out);
    }

    /**
     * Reads with no byte budget and never rejects a non-empty list of element type 0; the game's
     * NbtList reading checks both.
     */
    static class_2499 read(DataInput in) throws IOException {
        byte type = in.readByte();
        int size = in.readInt();
        class_2499 list = new class_2499();
        for (int i = 0; i < size; i++) list.items.add(class_2520.read(type, in));
        return list;
    }
}
