// Stand-in for Minecraft's DrawContext (class_332): records the texts, widgets and slot items a screen
// draws, as the client renders them, with their position; filled rectangles leave no record.
// TextRenderer measures text.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class class_332 {
    private final Function<class_2561, String> renderer;
    private final List<String> lines = new ArrayList<>();
    private int offsetX;
    private int offsetY;

    public class_332(Function<class_2561, String> renderer) { this.renderer = renderer; }

    public List<String> lines() { return lines; }

    /** Moves the origin of later drawing. */
    public void translate(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    public int method_51439(TextRenderer font, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(font, renderer.apply(text), x, y, color, shadow);
    }

    public int method_51433(TextRenderer font, String text, int x, int y, int color, boolean shadow) {
        record(x, y, text);
        return x + font.width(text);
    }

    public String render(class_2561 text) { return renderer.apply(text); }

    /** Records one drawn thing at (x, y) from the current origin. */
    public void record(int x, int y, String what) { lines.add("(" + (x + offsetX) + "," + (y + offsetY) + ") " + what); }

    public static final class TextRenderer {
        public int width(String text) { return text.length() * 6; }
    }
}
