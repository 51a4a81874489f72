// Stand-in for the Paper API (org.bukkit.plugin.java.JavaPlugin): the base of a plugin's main
// class. The host creates it from plugin.yml and hands it its name, data folder and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
    private Server server;
    private File dataFolder;
    private URL resources;
    private Map<String, Command> commands;
    private Logger logger;
    private YamlConfiguration config;

    /**
     * Host side: called once before onEnable. resources is the folder or jar that holds the
     * plugin's plugin.yml; commands are the ones plugin.yml declares.
     */
    public final void init(Server server, String name, File dataFolder, URL resources, Map<String, Command> commands) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.resources = resources;
        this.commands = commands;
        this.logger = Logger.getLogger(name);
        if (logger.getHandlers().length == 0) {
            logger.setUseParentHandlers(false);
            logger.addHandler(new Handler() {
                @Override public void publish(LogRecord r) { System.out.println("[" + r.getLoggerName() + "] " + r.getMessage()); }
                @Override public void flush() {}
                @Override public void close() {}
            });
        }
    }

    public void onEnable() {}

    public void onDisable() {}

    public Server getServer() { return server; }

    public File getDataFolder() { return dataFolder; }

    public Logger getLogger() { return logger; }

    public Command getCommand(String name) { return commands.get(name); }

    /** Copies config.yml from the plugin's resources when the data folder lacks it. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        try (InputStream in = new URL(resources, "config.yml").openStream()) {
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException("No config.yml in the plugin's resources", e);
        }
    }

    /** config.yml from the data folder, read on first use. */
    public YamlConfiguration getConfig() {
        if (config == null) {
            File file = new File(dataFolder, "config.yml");
            config = file.exists() ? YamlConfiguration.loadConfiguration(file) : new YamlConfiguration();
        }
        return config;
    }
}
