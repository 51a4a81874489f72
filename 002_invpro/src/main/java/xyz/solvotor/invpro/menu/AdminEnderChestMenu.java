/*
 * Menu that shows a target player's ender-chest contents above the viewer's own inventory. One
 * constructor wraps an EditingContext's container and keeps the context, so closing the menu runs
 * its onClose. The other, built from ModMenus.TargetData, makes an empty ENDER_SIZE container and
 * keeps no context, so closing it runs nothing. Both share layout, which keeps slot indices the
 * same in both forms, and method_7601 moves stacks between the two groups.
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
import xyz.solvotor.invpro.data.ProfileSnapshot;

public class AdminEnderChestMenu extends class_1703 {

    public final class_1277 container;
    public final String targetName;
    public final UUID targetUuid;

    /**
     * Null in the TargetData form; method_7595 checks for that before running onClose.
     */
    private final EditingContext editingContext;

    public AdminEnderChestMenu(int containerId, class_1661 playerInv, EditingContext ctx, String targetName, UUID targetUuid) {
        super(ModMenus.ADMIN_ENDER_CHEST, containerId);
        this.editingContext = ctx;
        this.container = ctx.container;
        this.targetName = targetName;
        this.targetUuid = targetUuid;
        layout(playerInv);
    }

    public AdminEnderChestMenu(int containerId, class_1661 playerInv, ModMenus.TargetData data) {
        super(ModMenus.ADMIN_ENDER_CHEST, containerId);
        this.editingContext = null;
        this.container = new class_1277(ProfileSnapshot.ENDER_SIZE);
        this.targetName = data.name();
        this.targetUuid = data.uuid();
        layout(playerInv);
    }

    private void layout(class_1661 playerInv) {
        // The target's 27 slots come first in the slot list, as indices 0-26: slot col + row*9
        // sits at x 8 + col*18, y 18 + row*18, so row 2 col 8 is index 26 at 152, 54.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.method_7621(new class_1735(container, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }

        int baseY = 86;

        // Viewer slots 9-35 follow as list indices 27-53 in rows at y 86, 104 and 122; the hotbar
        // slots 0-8 come last, as indices 54-62, at y 86 + 58 = 144.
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
        // A shift-click moves the whole stack to the other group: list indices below ENDER_SIZE
        // count as target slots and go to the viewer's slots, and the rest go into the target's
        // slots.
        class_1735 slot = this.field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;

        class_1799 stack = slot.method_7677();
        // The copy is taken before the move, so the caller gets the stack as it was; the empty
        // stack is returned when nothing could be moved.
        class_1799 copy = stack.method_7972();

        int containerSlots = ProfileSnapshot.ENDER_SIZE;

        if (index < containerSlots) {
            if (!this.method_7616(stack, containerSlots, this.field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else {
            if (!this.method_7616(stack, 0, containerSlots, false)) {
                return class_1799.field_8037;
            }
        }

        // A fully moved stack leaves the slot set to the empty stack; a partial move leaves the
        // reduced stack in place and calls method_7668 on the slot.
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
        // super runs first. The onClose call runs only when a context exists and field_9236 of the
        // player's world is false, and it is wrapped so a failure is logged instead of thrown out
        // of closing.
        super.method_7595(player);
        try {
            if (this.editingContext != null && !player.method_37908().field_9236) {
                this.editingContext.onClose.run();
            }
        } catch (Exception ex) {
            InventoryProMod.LOGGER.error("Failed to flush admin ender chest edit", ex);
        }
    }

    public class_2561 displayTitle() {
        return class_2561.method_43469("inventorypro.menu.ender_title", targetName);
    }
}
