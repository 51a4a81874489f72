// Stand-in for Minecraft's ScreenHandler (class_1703), the server or client side of an open menu:
// its type, sync id and slots, with the game's stack-merging insertItem.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    public final int syncId;
    private final class_3917<?> type;

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.syncId = syncId;
    }

    public class_3917<?> getType() { return type; }

    protected class_1735 method_7621(class_1735 slot) {
        field_7761.add(slot);
        return slot;
    }

    /**
     * Moves the stack into menu slots [start, end): first onto stacks of the same item, then into
     * empty slots, walking backwards when fromLast. The stack shrinks by what moved; true if any did.
     */
    protected boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int k = 0; k < end - start && !stack.method_7960(); k++) {
                class_1735 slot = field_7761.get(fromLast ? end - 1 - k : start + k);
                class_1799 there = slot.method_7677();
                if (pass == 0 && !there.method_7960() && there.sameItem(stack) && there.getCount() < class_1799.MAX_COUNT) {
                    int n = Math.min(stack.getCount(), class_1799.MAX_COUNT - there.getCount());
                    there.setCount(there.getCount() + n);
                    stack.setCount(stack.getCount() - n);
                    slot.method_7668();
                    moved = true;
                } else if (pass == 1 && there.method_7960()) {
                    slot.method_7673(stack.split(class_1799.MAX_COUNT));
                    moved = true;
                }
            }
        }
        return moved;
    }

    /** Shift-click on a slot. */
    public abstract class_1799 method_7601(class_1657 player, int index);

    public abstract boolean method_7597(class_1657 player);

    /** Runs when the menu closes. */
    public void method_7595(class_1657 player) {}

    /** Sends every slot to the client; syncing does nothing in the stand-in. */
    public void method_37420() {}
}
