/*
 * Draws the screen for AdminInventoryMenu: a flat 176 by 220 panel edged with one-pixel strips, a
 * framed square behind every slot the menu holds, two labels, and then the hovered item's tooltip
 * on top. The constructor's sizes feed the rectangle math in method_2389 and the label positions
 * in method_2388.
 */
package xyz.solvotor.invpro.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

import xyz.solvotor.invpro.menu.AdminInventoryMenu;

@Environment(EnvType.CLIENT)
public class AdminInventoryScreen extends class_465<AdminInventoryMenu> {

    public AdminInventoryScreen(AdminInventoryMenu menu, class_1661 inv, class_2561 title) {
        super(menu, inv, title);
        this.field_2792 = 176;
        this.field_2779 = 220;
        // 220 - 94 = 126, which is 4 pixels above the viewer's inventory that AdminInventoryMenu
        // places at y 130; the 44 extra pixels over the ender chest screen's height hold the
        // target's rows at y 76 and 94.
        this.field_25270 = this.field_2779 - 94;
        this.field_25268 = 4;
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTicks) {
        super.method_25394(g, mouseX, mouseY, partialTicks);
        // The hovered item's tooltip is drawn last, over the slots.
        this.method_2380(g, mouseX, mouseY);
    }

    @Override
    protected void method_2389(class_332 g, float partialTicks, int mouseX, int mouseY) {
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;

        // The panel is filled first so the edge strips and slot squares drawn after it stay
        // visible on top.
        g.method_25294(x, y, x + this.field_2792, y + this.field_2779, 0xC0202020);
        g.method_25294(x, y, x + this.field_2792, y + 1, 0xFF000000);
        g.method_25294(x, y + this.field_2779 - 1, x + this.field_2792, y + this.field_2779, 0xFF000000);

        // Loops over the menu's whole slot list, so all 41 target slots and all 36 viewer slots
        // get frames with no layout of their own here; moving a slot in the menu moves its frame
        // too.
        for (class_1735 slot : this.field_2797.field_7761) {
            g.method_25294(x + slot.field_7873 - 1, y + slot.field_7872 - 1, x + slot.field_7873 + 17, y + slot.field_7872 + 17, 0xFF8B8B8B);
            g.method_25294(x + slot.field_7873, y + slot.field_7872, x + slot.field_7873 + 16, y + slot.field_7872 + 16, 0xFF373737);
        }
    }

    @Override
    protected void method_2388(class_332 g, int mouseX, int mouseY) {
        // The title names the target through displayTitle; the second label uses the offsets set
        // in the constructor.
        g.method_51439(this.field_22793, this.field_2797.displayTitle(), this.field_25267, this.field_25268, 0xFFFFFFFF, false);
        g.method_51439(this.field_22793, class_2561.method_43471("inventorypro.screen.your_inventory"), this.field_25269, this.field_25270, 0xFFFFFFFF, false);
    }
}
