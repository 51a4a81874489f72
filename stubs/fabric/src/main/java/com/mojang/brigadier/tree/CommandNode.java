// Stand-in for Brigadier's command nodes and their builders (literal and argument nodes in one class):
// children, a requirement on the source, the command it runs and, for arguments, suggestions.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final List<CommandNode<S>> children = new ArrayList<>();
    private Predicate<S> requirement = s -> true;
    private Command<S> command;
    private SuggestionProvider<S> suggestions;

    /** A literal node when type is null, else an argument node. */
    public CommandNode(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public CommandNode<S> then(CommandNode<S> child) { children.add(child); return this; }
    public CommandNode<S> requires(Predicate<S> requirement) { this.requirement = requirement; return this; }
    public CommandNode<S> executes(Command<S> command) { this.command = command; return this; }
    public CommandNode<S> suggests(SuggestionProvider<S> provider) { this.suggestions = provider; return this; }

    public String getName() { return name; }
    public ArgumentType<?> getType() { return type; }
    public List<CommandNode<S>> getChildren() { return children; }
    public Command<S> getCommand() { return command; }
    public SuggestionProvider<S> getSuggestions() { return suggestions; }
    public boolean canUse(S source) { return requirement.test(source); }
}
