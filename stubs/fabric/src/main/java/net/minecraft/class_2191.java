// Stand-in for Minecraft's GameProfileArgumentType (class_2191): a player name, resolved when the
// command runs to an online player or one in the user cache; any other name is an error.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.server.MinecraftServer;

public final class class_2191 implements ArgumentType<String> {
    private class_2191() {}

    public static class_2191 method_9329() { return new class_2191(); }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        // Reads only a plain unquoted name, so entity selectors such as @a are rejected here,
        // unlike the game's argument type, which also accepts selectors.
        String name = reader.readUnquotedWord();
        if (name.isEmpty()) throw new CommandSyntaxException("Expected a player name");
        return name;
    }

    public static Collection<GameProfile> method_9330(CommandContext<class_2168> context, String argument)
            throws CommandSyntaxException {
        String name = context.getArgument(argument, String.class);
        MinecraftServer server = context.getSource().method_9211();
        class_3222 online = server.method_3760().method_14566(name);
        Optional<GameProfile> profile = online != null ? Optional.of(online.method_7334()) : server.method_3793().method_14515(name);
        return List.of(profile.orElseThrow(() -> new CommandSyntaxException("Unknown player: " + name)));
    }
}
