/*
 * Shows the menu's rows as a scrollable list, ten at a time, each with a toggle that flips the
 * row's enabled flag and sends SetPermissionPayload, plus buttons that ask the server to open that
 * player's inventory or ender chest view. The scroll field is shared by drawing, wheel handling
 * and button building, so every change to it is followed by rebuildRows to keep the buttons lined
 * up with the drawn rows. The arrow buttons and the wheel both keep scroll between zero and the
 * row count minus VISIBLE_ROWS.
 */
package xyz.solvotor.invpro.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;

import xyz.solvotor.invpro.menu.PermissionManagerMenu;
import xyz.solvotor.invpro.network.payload.OpenAdminViewPayload;
import xyz.solvotor.invpro.network.payload.SetPermissionPayload;

@Environment(EnvType.CLIENT)
public class PermissionManagerScreen extends class_465<PermissionManagerMenu> {
    private static final int ROW_HEIGHT = 22;
    private static final int VISIBLE_ROWS = 10;
    /**
     * Index of the first visible row, kept within 0 to max(0, rows - VISIBLE_ROWS).
     */
    private int scroll = 0;
    /**
     * Holds only the buttons of the visible rows, three per row, so rebuildRows can remove them
     * before it adds new ones.
     */
    private final List<class_4185> rowButtons = new ArrayList<>();

    public PermissionManagerScreen(PermissionManagerMenu menu, class_1661 inv, class_2561 title) {
        super(menu, inv, title);
        this.field_2792 = 360;
        this.field_2779 = 280;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        rebuildRows();

        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;
        // The up arrow lowers scroll by one, not below zero. The down arrow raises it to at most
        // the row count minus ten, so with 15 rows scroll stops at 5, and with 8 rows it stays at
        // 0.
        method_37063(class_4185.method_46430(class_2561.method_43470("▲"), b -> {
            scroll = Math.max(0, scroll - 1);
            rebuildRows();
        }).method_46433(x + field_2792 - 26, y + 30).method_46437(20, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("▼"), b -> {
            int max = Math.max(0, field_2797.rows.size() - VISIBLE_ROWS);
            scroll = Math.min(max, scroll + 1);
            rebuildRows();
        }).method_46433(x + field_2792 - 26, y + 52).method_46437(20, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("inventorypro.screen.close"), b -> method_25419())
                .method_46433(x + field_2792 - 60, y + field_2779 - 24).method_46437(50, 20).method_46431());
    }

    private void rebuildRows() {
        // The old row buttons are removed first; without this, each scroll would stack a new set
        // on top of the previous one.
        for (class_4185 b : rowButtons) method_37066(b);
        rowButtons.clear();
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;
        int end = Math.min(field_2797.rows.size(), scroll + VISIBLE_ROWS);
        for (int i = scroll; i < end; i++) {
            var row = field_2797.rows.get(i);
            // Rows are placed by their visible position: with scroll 3, row 5 sits at y + 30 + 2 *
            // 22 = y + 74.
            int rowY = y + 30 + (i - scroll) * ROW_HEIGHT;

            class_4185 toggle = class_4185.method_46430(
                    row.enabled ? class_2561.method_43471("inventorypro.screen.enabled") : class_2561.method_43471("inventorypro.screen.disabled"),
                    b -> {
                        // The local flag flips before the server is told, so the label changes at
                        // once without waiting for a reply.
                        row.enabled = !row.enabled;
                        ClientPlayNetworking.send(new SetPermissionPayload(row.uuid, row.enabled));
                        b.method_25355(row.enabled ? class_2561.method_43471("inventorypro.screen.enabled") : class_2561.method_43471("inventorypro.screen.disabled"));
                    }).method_46433(x + 160, rowY).method_46437(70, 20).method_46431();

            // The view buttons send the row's name rather than its UUID, and the target constant
            // chooses inventory or ender chest.
            class_4185 viewInv = class_4185.method_46430(class_2561.method_43471("inventorypro.screen.view_inv"), b ->
                    ClientPlayNetworking.send(new OpenAdminViewPayload(OpenAdminViewPayload.TARGET_INVENTORY, row.name)))
                    .method_46433(x + 234, rowY).method_46437(50, 20).method_46431();

            class_4185 viewEnder = class_4185.method_46430(class_2561.method_43471("inventorypro.screen.view_ender"), b ->
                    ClientPlayNetworking.send(new OpenAdminViewPayload(OpenAdminViewPayload.TARGET_ENDER_CHEST, row.name)))
                    .method_46433(x + 286, rowY).method_46437(40, 20).method_46431();

            method_37063(toggle);
            method_37063(viewInv);
            method_37063(viewEnder);
            rowButtons.add(toggle);
            rowButtons.add(viewInv);
            rowButtons.add(viewEnder);
        }
    }

    @Override
    protected void method_2389(class_332 g, float pt, int mx, int my) {
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;
        g.method_25294(x, y, x + field_2792, y + field_2779, 0xE0202020);
        g.method_25294(x, y, x + field_2792, y + 1, 0xFF000000);
        g.method_25294(x, y + field_2779 - 1, x + field_2792, y + field_2779, 0xFF000000);

        int end = Math.min(field_2797.rows.size(), scroll + VISIBLE_ROWS);
        for (int i = scroll; i < end; i++) {
            int rowY = y + 30 + (i - scroll) * ROW_HEIGHT;
            // Shading alternates by absolute row index, so a row keeps its shade as the list
            // scrolls.
            g.method_25294(x + 6, rowY, x + field_2792 - 32, rowY + ROW_HEIGHT - 2, (i % 2 == 0) ? 0x80303030 : 0x80404040);
        }
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float pt) {
        method_25420(g, mx, my, pt);
        super.method_25394(g, mx, my, pt);
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;
        int end = Math.min(field_2797.rows.size(), scroll + VISIBLE_ROWS);
        for (int i = scroll; i < end; i++) {
            var row = field_2797.rows.get(i);
            int rowY = y + 30 + (i - scroll) * ROW_HEIGHT;
            int color = row.online ? 0xFF80FF80 : 0xFFCCCCCC;
            // Names are drawn after super so they appear above the row backgrounds. Online rows
            // are green and end with a dot.
            g.method_51433(field_22793, row.name + (row.online ? " ●" : ""), x + 12, rowY + 6, color, false);
        }
    }

    @Override
    protected void method_2388(class_332 g, int mx, int my) {
        // These text positions do not add x and y, unlike the other drawing methods here.
        g.method_51439(field_22793, class_2561.method_43471("inventorypro.menu.permission_title"), 12, 8, 0xFFFFFFFF, false);
        g.method_51439(field_22793, class_2561.method_43471("inventorypro.screen.permission_hint"), 12, 20, 0xFFAACCFF, false);
    }

    @Override
    public boolean method_25401(double mx, double my, double sx, double sy) {
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;
        int panelTop = y + 30;
        int panelBottom = panelTop + VISIBLE_ROWS * ROW_HEIGHT;
        if (mx >= x && mx <= x + field_2792 && my >= panelTop && my <= panelBottom) {
            int max = Math.max(0, field_2797.rows.size() - VISIBLE_ROWS);
            int old = scroll;
            // The wheel delta is subtracted, so a positive sy scrolls up. The result is clamped
            // and then truncated: with max 5 and scroll 2, sy 0.5 gives 1.5 and then 1, while sy
            // -0.5 gives 2.5 and then 2, so no move.
            int next = (int) Math.max(0, Math.min(max, scroll - sy));
            if (next != old) {
                scroll = next;
                rebuildRows();
            }
            // Inside the list area the event is consumed even when scroll is unchanged, so it
            // never reaches super.
            return true;
        }
        return super.method_25401(mx, my, sx, sy);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
