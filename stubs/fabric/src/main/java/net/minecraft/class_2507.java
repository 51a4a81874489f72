// Stand-in for Minecraft's NbtIo (class_2507): a compound read from / written to a gzip-compressed file
// in the NBT binary form (type byte, empty root name, payload).
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class class_2507 {
    private class_2507() {}

    public static class_2487 method_30613(Path path, class_2505 tracker) throws IOException {
        // The compressed file's size is compared with the limit once, before reading, whereas
        // Minecraft's size tracker counts the bytes as the tag is decoded.
        if (Files.size(path) > tracker.maxBytes()) throw new IOException("NBT file too large: " + path);
        try (InputStream raw = Files.newInputStream(path);
             DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(raw)))) {
            if (in.readByte() != class_2520.TYPE_COMPOUND) throw new IOException("Root tag must be a compound: " + path);
            in.readUTF();
            return class_2487.read(in);
        }
    }

    public static void method_30614(class_2487 tag, Path path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(path))))) {
            out.writeByte(class_2520.TYPE_COMPOUND);
            out.writeUTF("");
            tag.write(out);
        }
    }
}
