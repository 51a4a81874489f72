// Stand-in for Minecraft's ServerWorld (class_3218), here the overworld, and its persistent state
// manager: each state read from data/<name>.dat on first use and written there when dirty at save.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class class_3218 extends World {
    private final StateManager states;

    public class_3218(Path dataDir, class_7225.class_7874 lookup) {
        super(false);
        this.states = new StateManager(dataDir, lookup);
    }

    public StateManager method_17983() { return states; }

    public static final class StateManager {
        private final Path dir;
        private final class_7225.class_7874 lookup;
        private final Map<String, class_18> loaded = new HashMap<>();

        StateManager(Path dir, class_7225.class_7874 lookup) {
            this.dir = dir;
            this.lookup = lookup;
        }

        @SuppressWarnings("unchecked")
        public <T extends class_18> T method_17924(class_18.class_8645<T> type, String name) {
            class_18 state = loaded.get(name);
            if (state == null) {
                Path file = dir.resolve(name + ".dat");
                try {
                    state = Files.exists(file)
                            ? type.deserializer().apply(class_2507.method_30613(file, class_2505.method_53898()).method_10562("data"), lookup)
                            : type.constructor().get();
                } catch (IOException e) {
                    // A file that cannot be read throws here, while Minecraft's state manager logs
                    // the error and goes on with a new state.
                    throw new UncheckedIOException("Cannot read " + file, e);
                }
                loaded.put(name, state);
            }
            return (T) state;
        }

        /** Writes every dirty state to data/<name>.dat. */
        public void save() throws IOException {
            Files.createDirectories(dir);
            for (Map.Entry<String, class_18> e : loaded.entrySet()) {
                if (!e.getValue().isDirty()) continue;
                class_2487 root = new class_2487();
                // The root holds only the data compound, while Minecraft's saved file also carries
                // a DataVersion entry.
                root.method_10566("data", e.getValue().method_75(new class_2487(), lookup));
                class_2507.method_30614(root, dir.resolve(e.getKey() + ".dat"));
                e.getValue().setDirty(false);
            }
        }
    }
}
