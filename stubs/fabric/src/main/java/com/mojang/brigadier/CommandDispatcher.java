// Stand-in for Brigadier's CommandDispatcher: holds the command tree, runs a command line against it
// for a source and completes a partial line. Nodes whose requirement fails are invisible to the source.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>(null, null);

    public CommandNode<S> register(CommandNode<S> command) {
        root.then(command);
        return command;
    }

    /** Runs a whole command line (without the leading slash). */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        StringReader reader = new StringReader(input);
        CommandNode<S> node = walk(root, reader, context, input.length());
        if (node == root || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(context);
    }

    /** Suggestions for the last word of a partial command line. */
    public List<String> complete(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        CommandContext<S> context = new CommandContext<>(source);
        List<String> out = new ArrayList<>();
        CommandNode<S> node;
        try {
            node = walk(root, new StringReader(input), context, Math.max(0, start - 1));
        } catch (CommandSyntaxException e) {
            return out;
        }
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            if (child.getType() == null) {
                // The prefix match is case-sensitive here, whereas Brigadier compares the
                // lowercased literal with the lowercased typed word.
                if (child.getName().startsWith(builder.getRemaining())) out.add(child.getName());
            } else if (child.getSuggestions() != null) {
                try {
                    out.addAll(child.getSuggestions().getSuggestions(context, builder).join().getList());
                } catch (CommandSyntaxException e) {
                    // no suggestions from this node
                }
            }
        }
        return out;
    }

    /** Follows the tree along the input up to {@code end}, filling the context's arguments. */
    private CommandNode<S> walk(CommandNode<S> node, StringReader reader, CommandContext<S> context, int end)
            throws CommandSyntaxException {
        while (reader.getCursor() < end) {
            if (node != root) {
                if (reader.peek() != ' ') throw new CommandSyntaxException("Expected a space at position " + reader.getCursor());
                reader.skip();
            }
            int start = reader.getCursor();
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            // Takes the first usable child that parses, in registration order, with no
            // backtracking; Brigadier instead tries only a matching literal, or else every
            // argument child, and chooses among those parses.
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(context.getSource())) continue;
                reader.setCursor(start);
                if (child.getType() == null) {
                    if (reader.readUnquotedWord().equals(child.getName())) { next = child; break; }
                } else {
                    try {
                        context.putArgument(child.getName(), child.getType().parse(reader));
                        next = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        error = e;
                    }
                }
            }
            if (next == null) {
                reader.setCursor(start);
                throw error != null ? error
                        : new CommandSyntaxException("Unknown or incomplete command at '" + reader.getRemaining() + "'");
            }
            node = next;
        }
        return node;
    }
}
