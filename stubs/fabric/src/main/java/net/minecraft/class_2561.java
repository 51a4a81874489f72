// Stand-in for Minecraft's Text (class_2561): a literal string or a translation key with arguments.
// A client renders it: with a language table the key is translated and %s / %1$s are filled with
// the arguments; without one (a client lacking the mod's language file) the key itself is shown.
package net.minecraft;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class class_2561 {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");

    private final String text;
    private final boolean translatable;
    private final Object[] args;

    private class_2561(String text, boolean translatable, Object[] args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    public static class_2561 method_43470(String literal) { return new class_2561(literal, false, new Object[0]); }
    public static class_2561 method_43471(String key) { return new class_2561(key, true, new Object[0]); }
    public static class_2561 method_43469(String key, Object... args) { return new class_2561(key, true, args); }

    /** A literal pattern filled with arguments (texts among them rendered by the same client). */
    public static class_2561 format(String pattern, Object... args) { return new class_2561(pattern, false, args); }

    /** The text as a client without any language table shows it. */
    public String getString() { return render(null); }

    /** The text as a client with this language table (key to pattern) shows it. */
    public String render(Map<String, String> lang) {
        if (translatable) {
            String pattern = lang == null ? null : lang.get(text);
            return pattern == null ? text : fill(pattern, lang);
        }
        return args.length == 0 ? text : fill(text, lang);
    }

    private String fill(String pattern, Map<String, String> lang) {
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement;
            if (m.group(2).equals("%")) {
                replacement = "%";
            } else {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                if (index < 0 || index >= args.length) return text;
                Object arg = args[index];
                replacement = arg instanceof class_2561 t ? t.render(lang) : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }
}
