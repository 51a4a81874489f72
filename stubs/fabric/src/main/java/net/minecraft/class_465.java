// Stand-in for Minecraft's HandledScreen (class_465) and the screen it extends: a menu's client screen
// with a panel size, title positions and widgets; init runs at the client's window size, render draws
// the background, then the slots' items and the foreground relative to the centred panel, then the widgets;
// a screen may draw the hovered slot's tooltip after that.
// Keys and typed characters go to the focused widget.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class class_465<T extends class_1703> {
    public static final int KEY_ESCAPE = 256;

    protected final T field_2797;
    protected final class_1661 playerInventory;
    protected final class_2561 title;
    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected int field_25267 = 8;
    protected int field_25268 = 6;
    protected int field_25269 = 8;
    protected int field_25270;
    public int field_22789;
    public int field_22790;
    protected class_332.TextRenderer field_22793;
    protected class_310 client;
    private final List<Widget> children = new ArrayList<>();

    protected class_465(T handler, class_1661 inventory, class_2561 title) {
        this.field_2797 = handler;
        this.playerInventory = inventory;
        this.title = title;
        this.field_25270 = field_2779 - 94;
    }

    public T menu() { return field_2797; }
    public class_2561 getTitle() { return title; }

    /** The widgets in reading order (by bottom edge, then left to right), as they are numbered. */
    public List<Widget> widgets() {
        List<Widget> sorted = new ArrayList<>(children);
        sorted.sort(Comparator.comparingInt((Widget w) -> w.y + w.height).thenComparingInt(w -> w.x));
        return sorted;
    }

    public void focus(Widget widget) {
        for (Widget w : children) w.setFocused(w == widget);
    }

    public boolean charTyped(char c) {
        for (Widget w : children) if (w.method_25370()) return w.charTyped(c);
        return false;
    }

    /** Lays the screen out for a window of this size. */
    public void init(class_310 client, int width, int height) {
        this.client = client;
        this.field_22793 = client.textRenderer;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() {}

    protected <W extends Widget> W method_37063(W widget) {
        children.add(widget);
        return widget;
    }

    protected void method_37066(Widget widget) { children.remove(widget); }

    /** Closes this screen on its client. */
    public void method_25419() { client.closeScreen(); }

    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {}

    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        method_2389(g, delta, mouseX, mouseY);
        int x = (field_22789 - field_2792) / 2;
        int y = (field_22790 - field_2779) / 2;
        g.translate(x, y);
        for (int i = 0; i < field_2797.field_7761.size(); i++) {
            class_1735 slot = field_2797.field_7761.get(i);
            if (slot.method_7681()) g.record(slot.field_7873, slot.field_7872, "slot " + i + ": " + slot.method_7677());
        }
        method_2388(g, mouseX, mouseY);
        g.translate(-x, -y);
        List<Widget> widgets = widgets();
        for (int i = 0; i < widgets.size(); i++) widgets.get(i).draw(g, i);
    }

    protected abstract void method_2389(class_332 g, float delta, int mouseX, int mouseY);

    /** Draws the tooltip of the non-empty slot under the mouse, if any. */
    protected void method_2380(class_332 g, int mouseX, int mouseY) {
        int x = (field_22789 - field_2792) / 2;
        int y = (field_22790 - field_2779) / 2;
        for (class_1735 slot : field_2797.field_7761) {
            int sx = x + slot.field_7873, sy = y + slot.field_7872;
            if (slot.method_7681() && mouseX >= sx && mouseX < sx + 16 && mouseY >= sy && mouseY < sy + 16) {
                g.record(mouseX, mouseY, "tooltip: " + slot.method_7677());
            }
        }
    }

    protected void method_2388(class_332 g, int mouseX, int mouseY) {
        g.method_51439(field_22793, title, field_25267, field_25268, 0xFF404040, false);
    }

    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }

    public boolean method_25404(int key, int scanCode, int modifiers) {
        if (key == KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return false;
    }

    public void method_25410(class_310 client, int width, int height) { init(client, width, height); }

    public boolean method_25421() { return true; }
}
