package xyz.solvotor.invpro;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_3222;
import net.minecraft.server.Console;
import net.minecraft.server.MinecraftServer;

/** Starts the stand-in host on a run folder and feeds it console lines, as the start command does. */
final class Host {
    final Path dir;
    final MinecraftServer server;
    private final Console console;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    Host(Path dir) {
        this.dir = dir;
        PrintStream print = new PrintStream(out, true, StandardCharsets.UTF_8);
        server = new MinecraftServer(dir, print);
        console = new Console(server, print);
        try {
            server.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) {
        out.reset();
        try {
            for (String line : lines) console.handle(line);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    class_3222 player(String name) { return server.method_3760().method_14566(name); }

    /** What a player's inventory slot holds, as the console prints it. */
    static String inv(class_3222 p, int slot) { return p.method_31548().method_5438(slot).toString(); }

    /** The last chat line the player's client shows. */
    String lastChat(String name) {
        List<String> chat = player(name).client.chat();
        return chat.isEmpty() ? "" : chat.get(chat.size() - 1);
    }

    void stop() { run("stop"); }
}
