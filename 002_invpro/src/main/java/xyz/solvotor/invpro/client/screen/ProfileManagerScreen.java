/*
 * Lets a player rename and switch between numbered profile slots, with one row per slot up to the
 * menu's maxProfiles. Each row pairs a text box with a save button that sends RenameProfilePayload
 * for that slot. Every slot other than activeSlot also gets a switch button that sends
 * SwitchProfilePayload and then calls method_25419. nameBoxes holds the current boxes, so key
 * presses can be routed to the focused box and typed text can be carried across a resize.
 */
package xyz.solvotor.invpro.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_465;

import xyz.solvotor.invpro.menu.ProfileManagerMenu;
import xyz.solvotor.invpro.network.payload.RenameProfilePayload;
import xyz.solvotor.invpro.network.payload.SwitchProfilePayload;

@Environment(EnvType.CLIENT)
public class ProfileManagerScreen extends class_465<ProfileManagerMenu> {
    private final class_342[] nameBoxes;

    public ProfileManagerScreen(ProfileManagerMenu menu, class_1661 inv, class_2561 title) {
        super(menu, inv, title);
        this.field_2792 = 260;
        // Height grows by 28 per slot plus 60 for header and footer, so 3 profiles give 40 + 84 +
        // 20 = 144.
        this.field_2779 = 40 + menu.maxProfiles * 28 + 20;
        this.nameBoxes = new class_342[menu.maxProfiles];
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;
        for (int i = 0; i < field_2797.maxProfiles; i++) {
            // Copied into a final local because the button lambdas capture it while the loop
            // variable keeps changing.
            final int slot = i;
            int rowY = y + 36 + slot * 28;
            class_342 box = new class_342(this.field_22793, x + 50, rowY + 4, 110, 16, class_2561.method_43470("name"));
            box.method_1880(32);
            // Slots past the end of names get a default label, so slot 2 with only two names shows
            // "Profile 3".
            box.method_1852(slot < field_2797.names.size() ? field_2797.names.get(slot) : "Profile " + (slot + 1));
            nameBoxes[slot] = box;
            method_37063(box);
            // The box text is read when save is clicked, so the name sent is whatever is typed at
            // that moment, not the starting text.
            method_37063(class_4185.method_46430(class_2561.method_43471("inventorypro.screen.save"), b ->
                            ClientPlayNetworking.send(new RenameProfilePayload(slot, box.method_1882())))
                    .method_46433(x + 168, rowY).method_46437(40, 20).method_46431());
            if (slot == field_2797.activeSlot) {
                var active = method_37063(class_4185.method_46430(class_2561.method_43471("inventorypro.screen.active"), b -> {
                }).method_46433(x + 212, rowY).method_46437(40, 20).method_46431());
                active.field_22763 = false;
            } else {
                var sw = method_37063(class_4185.method_46430(class_2561.method_43471("inventorypro.screen.switch"), b -> {
                    ClientPlayNetworking.send(new SwitchProfilePayload(slot));
                    method_25419();
                }).method_46433(x + 212, rowY).method_46437(40, 20).method_46431());
                // Switch buttons follow the menu's enabled flag, the same flag that shows the
                // disabled notice at the foot of the panel.
                sw.field_22763 = field_2797.enabled;
            }
        }
        method_37063(class_4185.method_46430(class_2561.method_43471("inventorypro.screen.close"), b -> method_25419())
                .method_46433(x + field_2792 - 60, y + field_2779 - 24).method_46437(50, 20).method_46431());
    }

    @Override
    protected void method_2389(class_332 g, float pt, int mx, int my) {
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;
        g.method_25294(x, y, x + field_2792, y + field_2779, 0xE0202020);
        g.method_25294(x, y, x + field_2792, y + 1, 0xFF000000);
        g.method_25294(x, y + field_2779 - 1, x + field_2792, y + field_2779, 0xFF000000);
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float pt) {
        method_25420(g, mx, my, pt);
        super.method_25394(g, mx, my, pt);
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;
        for (int i = 0; i < field_2797.maxProfiles; i++) {
            int rowY = y + 36 + i * 28;
            // Slot labels start at 1, which matches the active label that method_2388 builds from
            // activeSlot + 1.
            g.method_51433(this.field_22793, "#" + (i + 1), x + 16, rowY + 6, 0xFFFFFFFF, false);
        }
        if (!field_2797.enabled) {
            g.method_51439(this.field_22793, class_2561.method_43471("inventorypro.screen.profile_disabled"), x + 14, y + field_2779 - 22, 0xFFFF8080, false);
        }
    }

    @Override
    protected void method_2388(class_332 g, int mx, int my) {
        g.method_51439(this.field_22793, class_2561.method_43471("inventorypro.menu.profile_title"), 14, 8, 0xFFFFFFFF, false);
        g.method_51439(this.field_22793, class_2561.method_43469("inventorypro.screen.active_label", field_2797.activeSlot + 1), 14, 22, 0xFFAACCFF, false);
    }

    @Override
    public boolean method_25404(int key, int scan, int mods) {
        // Key code 256 skips the boxes and goes straight to super.
        if (key == 256) return super.method_25404(key, scan, mods);
        // For any other key, a focused box gets the key first and keeps it when either of its
        // checks returns true, so typing into a box does not reach the screen's own key handling.
        for (class_342 box : nameBoxes) {
            if (box != null && box.method_25370()) {
                if (box.method_25404(key, scan, mods) || box.method_20315()) return true;
            }
        }
        return super.method_25404(key, scan, mods);
    }

    @Override
    public void method_25410(class_310 mc, int w, int h) {
        // Box texts are captured before super and then written back into whatever boxes nameBoxes
        // holds afterwards. This keeps typed but unsaved names if the call rebuilds the boxes.
        String[] saved = new String[nameBoxes.length];
        for (int i = 0; i < nameBoxes.length; i++) {
            saved[i] = nameBoxes[i] != null ? nameBoxes[i].method_1882() : null;
        }
        super.method_25410(mc, w, h);
        for (int i = 0; i < nameBoxes.length; i++) {
            if (saved[i] != null && nameBoxes[i] != null) nameBoxes[i].method_1852(saved[i]);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
