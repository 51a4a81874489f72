// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command (a player at their op
// level, or the console at level 4 with no player) and where its feedback and errors go.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;
    private final String name;
    private final Consumer<class_2561> output;

    public class_2168(MinecraftServer server, class_3222 player, int level, String name, Consumer<class_2561> output) {
        this.server = server;
        this.player = player;
        this.level = level;
        this.name = name;
        this.output = output;
    }

    public String getName() { return name; }
    public boolean method_9259(int required) { return level >= required; }
    public class_1657 method_9228() { return player; }
    public MinecraftServer method_9211() { return server; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void method_45068(class_2561 message) { output.accept(message); }
    public void method_9213(class_2561 message) { output.accept(message); }

    /** Feedback to this source; when broadcast, also to the other operators online. */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        class_2561 text = feedback.get();
        output.accept(text);
        if (broadcastToOps) server.broadcastToOps(this, text);
    }
}
