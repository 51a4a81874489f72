// Stand-in for Minecraft's Util (class_156): replace a file with a new one, moving the old one aside.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public final class class_156 {
    private class_156() {}

    public static void method_30626(Path current, Path newPath, Path backup) throws IOException {
        if (Files.exists(current)) Files.move(current, backup, StandardCopyOption.REPLACE_EXISTING);
        Files.move(newPath, current, StandardCopyOption.REPLACE_EXISTING);
    }
}
