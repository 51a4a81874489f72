// Stand-in for Brigadier's StringArgumentType: the greedy kind, which takes the rest of the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {}

    public static StringArgumentType greedyString() { return new StringArgumentType(); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        String text = reader.getRemaining();
        // An empty rest fails here, while Brigadier's greedy string returns it as an empty string.
        if (text.isEmpty()) throw new CommandSyntaxException("Expected a string");
        reader.setCursor(reader.getString().length());
        return text;
    }
}
