// Stand-in for Minecraft's Slot (class_1735): one slot of a menu, pointing at an inventory index and
// drawn at (x, y).
package net.minecraft;

public class class_1735 {
    public final Inventory inventory;
    public final int index;
    public final int field_7873;
    public final int field_7872;

    public class_1735(Inventory inventory, int index, int x, int y) {
        this.inventory = inventory;
        this.index = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    public class_1799 method_7677() { return inventory.method_5438(index); }
    public boolean method_7681() { return !method_7677().method_7960(); }
    public void method_7673(class_1799 stack) { inventory.method_5447(index, stack); method_7668(); }
    public void method_7668() { inventory.markDirty(); }
}
