// Stand-in for Minecraft's clickable widget (a plain name: the mod never names it): position, size,
// message, whether active, and focus; it draws itself as one line and may take typed characters.
package net.minecraft;

public abstract class Widget {
    public final int x, y, width, height;
    public boolean field_22763 = true;
    protected class_2561 message;
    private boolean focused;

    protected Widget(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public class_2561 getMessage() { return message; }
    public void method_25355(class_2561 message) { this.message = message; }
    public boolean method_25370() { return focused; }
    public void setFocused(boolean focused) { this.focused = focused; }
    public boolean method_25404(int key, int scanCode, int modifiers) { return false; }
    public boolean charTyped(char c) { return false; }

    /** Draws this widget, numbered as the console addresses it. */
    public abstract void draw(class_332 g, int number);
}
