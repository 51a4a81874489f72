// Stand-in for Brigadier's CommandSyntaxException: a command failed; the message reaches the source.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
