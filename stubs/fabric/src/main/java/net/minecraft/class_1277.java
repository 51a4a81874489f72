// Stand-in for Minecraft's SimpleInventory (class_1277): a fixed number of stack slots.
package net.minecraft;

public class class_1277 implements Inventory {
    private final class_2371<class_1799> stacks;

    public class_1277(int size) { this.stacks = class_2371.method_10213(size, class_1799.field_8037); }

    public int size() { return stacks.size(); }
    public class_1799 method_5438(int slot) { return slot >= 0 && slot < size() ? stacks.get(slot) : class_1799.field_8037; }
    public void method_5447(int slot, class_1799 stack) { stacks.set(slot, stack); markDirty(); }
}
