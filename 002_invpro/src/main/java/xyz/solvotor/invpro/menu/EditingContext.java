package xyz.solvotor.invpro.menu;

import net.minecraft.class_1277;
import net.minecraft.class_1799;
import net.minecraft.class_2371;

import xyz.solvotor.invpro.data.ProfileSnapshot;

/**
 * Shared state for an open edit menu: the server-side backing container holding
 * a copy of the target's items, plus a callback that writes the edited contents
 * back when the menu is closed.
 */
public final class EditingContext {
    /**
     * The openers put 41 slots here for the inventory editor and 27 for the ender-chest editor.
     */
    public final class_1277 container;
    public final Runnable onClose;

    public EditingContext(class_1277 container, Runnable onClose) {
        this.container = container;
        this.onClose = onClose;
    }

    /**
     * Builds a 41-slot {@link class_1277} laid out as [36 main+hotbar, 4 armor,
     * 1 offhand] from the given lists.
     */
    public static class_1277 playerInventoryContainer(class_2371<class_1799> main, class_2371<class_1799> armor,
            class_2371<class_1799> offhand) {
        // The layout is slots 0-35 for main, 36-39 for armor and 40 for offhand. The lists need at
        // least 36, 4 and 1 entries.
        class_1277 container = new class_1277(41);
        for (int i = 0; i < ProfileSnapshot.INVENTORY_SIZE; i++) {
            container.method_5447(i, main.get(i).method_7972());
        }
        for (int i = 0; i < ProfileSnapshot.ARMOR_SIZE; i++) {
            container.method_5447(36 + i, armor.get(i).method_7972());
        }
        container.method_5447(40, offhand.get(0).method_7972());
        return container;
    }

    /** Writes the container contents back into the given player inventory lists. */
    public static void writeBackPlayerInventory(class_1277 container, class_2371<class_1799> main,
            class_2371<class_1799> armor, class_2371<class_1799> offhand) {
        // This reads the same offsets that playerInventoryContainer writes, and every slot is
        // copied back, including empty ones.
        for (int i = 0; i < ProfileSnapshot.INVENTORY_SIZE; i++) {
            main.set(i, container.method_5438(i).method_7972());
        }
        for (int i = 0; i < ProfileSnapshot.ARMOR_SIZE; i++) {
            armor.set(i, container.method_5438(36 + i).method_7972());
        }
        offhand.set(0, container.method_5438(40).method_7972());
    }
}
