// Stand-in for the Paper API (org.bukkit.configuration.file.YamlConfiguration), handing the YAML
// work to SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {

    public YamlConfiguration() { super(new LinkedHashMap<>()); }

    /** An empty configuration when the file is missing or not valid YAML, as the server does. */
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration cfg = new YamlConfiguration();
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            Object root = new Yaml().load(in);
            if (root instanceof Map) cfg.map = (Map<String, Object>) root;
        } catch (Exception e) {
            System.err.println("Cannot load " + file + ": " + e.getMessage());
        }
        return cfg;
    }

    /**
     * Unlike the server's save, this one creates no missing parent folders, so saving into a data
     * folder that does not exist yet throws.
     */
    public void save(File file) throws IOException {
        DumperOptions opts = new DumperOptions();
        opts.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(opts).dump(map, out);
        }
    }
}
