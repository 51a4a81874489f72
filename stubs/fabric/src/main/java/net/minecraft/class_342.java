// Stand-in for Minecraft's TextFieldWidget (class_342): an editable line of text with a maximum length;
// typed characters are appended and backspace (259) deletes the last one; it draws its text.
package net.minecraft;

public class class_342 extends Widget {
    public static final int KEY_BACKSPACE = 259;

    private String text = "";
    private int maxLength = 32;

    public class_342(class_332.TextRenderer font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) text = text.substring(0, maxLength);
    }

    public void method_1852(String text) { this.text = text.length() > maxLength ? text.substring(0, maxLength) : text; }

    public String method_1882() { return text; }

    /** Whether it takes keys: active (editable) here. */
    public boolean method_20315() { return field_22763; }

    /** Appends a typed character up to the maximum length. */
    @Override
    public boolean charTyped(char c) {
        if (!method_20315()) return false;
        method_1852(text + c);
        return true;
    }

    @Override
    public boolean method_25404(int key, int scanCode, int modifiers) {
        if (key == KEY_BACKSPACE && method_20315() && !text.isEmpty()) {
            text = text.substring(0, text.length() - 1);
            return true;
        }
        return false;
    }

    @Override
    public void draw(class_332 g, int number) {
        g.record(x, y, "[" + number + "] text field \"" + text + "\"" + (method_25370() ? " (focused)" : ""));
    }
}
