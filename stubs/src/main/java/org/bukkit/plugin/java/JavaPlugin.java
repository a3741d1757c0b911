// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private Path configFile;
    private Map<String, Command> commands;
    private FileConfiguration config;

    // Called by the server before onEnable.
    public final void init(Path dataFolder, Map<String, Command> commands) {
        this.configFile = dataFolder.resolve("config.yml");
        this.commands = commands;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Logger getLogger() {
        return Logger.getLogger(this.getClass().getName());
    }

    public Command getCommand(String name) {
        return this.commands.get(name);
    }

    public void saveDefaultConfig() {
        try {
            if (Files.notExists(this.configFile)) {
                Files.createDirectories(this.configFile.getParent());
                Files.copy(this.getClass().getResourceAsStream("/config.yml"), this.configFile);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public FileConfiguration getConfig() {
        try {
            if (this.config == null) {
                // A missing config.yml throws here, where Bukkit gives an empty configuration
                // backed by the jar's defaults.
                this.config = new FileConfiguration(new Yaml().load(Files.readString(this.configFile)));
            }
            return this.config;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void saveConfig() {
        try {
            Files.writeString(this.configFile, new Yaml().dump(this.getConfig().root));
        } catch (IOException e) {
            // Bukkit logs a failed save instead of throwing.
            throw new IllegalStateException(e);
        }
    }
}
