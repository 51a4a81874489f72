// Stand-in for Minecraft's CommandManager (class_2170): literal and argument nodes for the command tree.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.tree.CommandNode;

public final class class_2170 {
    private class_2170() {}

    public static CommandNode<class_2168> method_9247(String literal) { return new CommandNode<>(literal, null); }

    public static <T> CommandNode<class_2168> method_9244(String name, ArgumentType<T> type) { return new CommandNode<>(name, type); }
}
