/*
 * Menu for viewing and editing a target player's 41-slot container alongside the viewer's own
 * inventory. One constructor uses an EditingContext's container and runs its onClose on close,
 * while the ModMenus.TargetData constructor makes an empty 41-slot container and keeps no context.
 * layout fixes the order and position of every slot, and method_7601 relies on the target's 41
 * slots coming first in that order.
 */
package xyz.solvotor.invpro.menu;

import java.util.UUID;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

import xyz.solvotor.invpro.InventoryProMod;

public class AdminInventoryMenu extends class_1703 {

    public final class_1277 container;
    public final String targetName;
    public final UUID targetUuid;

    private final EditingContext editingContext;

    public AdminInventoryMenu(int containerId, class_1661 playerInv, EditingContext ctx, String targetName, UUID targetUuid) {
        super(ModMenus.ADMIN_INVENTORY, containerId);
        this.editingContext = ctx;
        this.container = ctx.container;
        this.targetName = targetName;
        this.targetUuid = targetUuid;
        layout(playerInv);
    }

    public AdminInventoryMenu(int containerId, class_1661 playerInv, ModMenus.TargetData data) {
        super(ModMenus.ADMIN_INVENTORY, containerId);
        this.editingContext = null;
        this.container = new class_1277(41);
        this.targetName = data.name();
        this.targetUuid = data.uuid();
        layout(playerInv);
    }

    private void layout(class_1661 playerInv) {
        // The target's slots 9-35 are added first, in three rows at y 18, 36 and 54, so list index
        // 0 is container slot 9 and list index 26 is container slot 35; list and container indices
        // differ in this menu.
        for (int col = 0; col < 9; col++) {
            this.method_7621(new class_1735(container, 9 + col, 8 + col * 18, 18));
        }

        for (int col = 0; col < 9; col++) {
            this.method_7621(new class_1735(container, 18 + col, 8 + col * 18, 36));
        }

        for (int col = 0; col < 9; col++) {
            this.method_7621(new class_1735(container, 27 + col, 8 + col * 18, 54));
        }

        // Container slots 0-8 come next as list indices 27-35, in a row at y 76, which is 22
        // pixels below the row above instead of 18, setting that row apart.
        for (int col = 0; col < 9; col++) {
            this.method_7621(new class_1735(container, col, 8 + col * 18, 76));
        }

        // Slots 36-39 go in one row at x 8, 26, 44 and 62, and slot 40 sits alone at x 80, all at
        // y 94; that makes 41 target entries, list indices 0-40.
        for (int i = 0; i < 4; i++) {
            this.method_7621(new class_1735(container, 36 + i, 8 + i * 18, 94));
        }

        this.method_7621(new class_1735(container, 40, 80, 94));

        // The viewer's inventory starts at y 130, just under the 126 the screen uses for its
        // label; its rows sit at 130, 148 and 166 and its hotbar at 130 + 58 = 188, as list
        // indices 41-76.
        int baseY = 130;

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.method_7621(new class_1735(playerInv, col + row * 9 + 9, 8 + col * 18, baseY + row * 18));
            }
        }

        for (int col = 0; col < 9; col++) {
            this.method_7621(new class_1735(playerInv, col, 8 + col * 18, baseY + 58));
        }
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = this.field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;

        class_1799 stack = slot.method_7677();
        class_1799 copy = stack.method_7972();

        // 41 is the split point between the two slot groups and has to match the number of target
        // slots added in layout: list index 40 moves into the viewer's slots from 41 up, and list
        // index 41 moves into the target's slots below 41.
        int containerSlots = 41;

        if (index < containerSlots) {
            if (!this.method_7616(stack, containerSlots, this.field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else {
            if (!this.method_7616(stack, 0, containerSlots, false)) {
                return class_1799.field_8037;
            }
        }

        // When everything moved the slot is cleared to the empty stack, and otherwise method_7668
        // is called on it; the returned copy is the stack before the move.
        if (stack.method_7960()) {
            slot.method_7673(class_1799.field_8037);
        } else {
            slot.method_7668();
        }

        return copy;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }

    @Override
    public void method_7595(class_1657 player) {
        // onClose runs only when a context exists and field_9236 of the player's world is false;
        // an exception from it is logged with its own message and not rethrown, so super's close
        // has already finished either way.
        super.method_7595(player);
        try {
            if (this.editingContext != null && !player.method_37908().field_9236) {
                this.editingContext.onClose.run();
            }
        } catch (Exception ex) {
            InventoryProMod.LOGGER.error("Failed to flush admin inventory edit", ex);
        }
    }

    public class_2561 displayTitle() {
        // A translatable text that takes the target's name as its argument.
        return class_2561.method_43469("inventorypro.menu.inventory_title", targetName);
    }
}
