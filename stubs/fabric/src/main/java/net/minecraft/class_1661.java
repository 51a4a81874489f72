// Stand-in for Minecraft's PlayerInventory (class_1661): main (36: hotbar 0-8, then 9-35), armor (4:
// feet, legs, chest, head) and offhand (1), as DefaultedLists; as an inventory, slots 0-35 main,
// 36-39 armor and 40 offhand.
package net.minecraft;

public class class_1661 implements Inventory {
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    public final class_1657 player;

    public class_1661(class_1657 player) { this.player = player; }

    public int size() { return 41; }

    private class_2371<class_1799> listFor(int slot) {
        return slot < 36 ? field_7547 : slot < 40 ? field_7548 : field_7544;
    }

    private static int indexIn(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40; }

    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < size() ? listFor(slot).get(indexIn(slot)) : class_1799.field_8037;
    }

    public void method_5447(int slot, class_1799 stack) { listFor(slot).set(indexIn(slot), stack); }

    /** Puts a stack into the main slots: onto matching stacks first, then into the first empty slot. */
    public boolean insertStack(class_1799 stack) {
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int i = 0; i < 36 && !stack.method_7960(); i++) {
                class_1799 there = field_7547.get(i);
                if (pass == 0 && !there.method_7960() && there.sameItem(stack) && there.getCount() < class_1799.MAX_COUNT) {
                    int moved = Math.min(stack.getCount(), class_1799.MAX_COUNT - there.getCount());
                    there.setCount(there.getCount() + moved);
                    stack.setCount(stack.getCount() - moved);
                } else if (pass == 1 && there.method_7960()) {
                    field_7547.set(i, stack.split(class_1799.MAX_COUNT));
                }
            }
        }
        return stack.method_7960();
    }
}
