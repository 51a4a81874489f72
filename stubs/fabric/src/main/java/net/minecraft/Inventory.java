// Stand-in for Minecraft's inventory interface (a plain name: the mod never names it): numbered
// stack slots that menu slots point into.
package net.minecraft;

public interface Inventory {
    int size();

    class_1799 method_5438(int slot);

    void method_5447(int slot, class_1799 stack);

    /** Empties every slot. */
    default void method_5448() {
        for (int i = 0; i < size(); i++) method_5447(i, class_1799.field_8037);
    }

    /** Called after a slot changed; syncing may do nothing here. */
    default void markDirty() {}
}
