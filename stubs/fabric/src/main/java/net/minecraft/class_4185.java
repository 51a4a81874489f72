// Stand-in for Minecraft's ButtonWidget (class_4185): a labelled button whose action runs when it is
// pressed while active; made through its builder.
package net.minecraft;

public class class_4185 extends Widget {
    @FunctionalInterface
    public interface PressAction {
        void onPress(class_4185 button);
    }

    private final PressAction action;

    private class_4185(int x, int y, int w, int h, class_2561 message, PressAction action) {
        super(x, y, w, h, message);
        this.action = action;
    }

    public static Builder method_46430(class_2561 message, PressAction action) { return new Builder(message, action); }

    /** Presses the button; an inactive one does nothing. */
    public boolean press() {
        // Only the active flag is checked, while a click on Minecraft's button also needs it to be
        // visible.
        if (!field_22763) return false;
        action.onPress(this);
        return true;
    }

    @Override
    public void draw(class_332 g, int number) {
        g.record(x, y, "[" + number + "] button " + g.render(message) + (field_22763 ? "" : " (inactive)"));
    }

    public static final class Builder {
        private final class_2561 message;
        private final PressAction action;
        private int x, y, width = 150, height = 20;

        private Builder(class_2561 message, PressAction action) {
            this.message = message;
            this.action = action;
        }

        public Builder method_46433(int x, int y) { this.x = x; this.y = y; return this; }
        public Builder method_46437(int width, int height) { this.width = width; this.height = height; return this; }
        public class_4185 method_46431() { return new class_4185(x, y, width, height, message, action); }
    }
}
