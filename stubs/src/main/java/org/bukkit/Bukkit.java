// Stand-in for Bukkit, with a console server that runs one plug-in.
package org.bukkit;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {
    private static PluginManager pluginManager;

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Bukkit has no main; this one loads the plugin.yml main class from args[0], gives it the
     * folder args[1] (default plugins) plus the plug-in name, and runs console lines as joins or
     * commands until stop or end of input.
     */
    public static void main(String[] args) throws Exception {
        pluginManager = new PluginManager();
        ClassLoader loader = new URLClassLoader(
            new URL[] {Path.of(args[0]).toUri().toURL()}, Bukkit.class.getClassLoader());
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        Map<String, Command> commands = new HashMap<>();
        ((Map<String, Map<String, String>>) description.get("commands"))
            .forEach((name, entry) -> commands.put(name, new Command(entry.get("usage"))));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
            .getDeclaredConstructor().newInstance();
        plugin.init(Path.of(args.length > 1 ? args[1] : "plugins", (String) description.get("name")), commands);
        plugin.onEnable();

        Scanner input = new Scanner(System.in);
        for (String line; input.hasNextLine() && !(line = input.nextLine()).equals("stop"); ) {
            String[] words = line.split(" ");
            if (words[0].equals("join")) {
                AsyncPlayerPreLoginEvent event = new AsyncPlayerPreLoginEvent(words[1]);
                pluginManager.callEvent(event);
                System.out.println(words[1] + (event.getLoginResult() == AsyncPlayerPreLoginEvent.Result.ALLOWED
                    ? " joined the game" : " was kicked: " + event.getKickMessage()));
            } else if (commands.containsKey(words[0])) {
                commands.get(words[0]).execute(System.out::println, words[0], Arrays.copyOfRange(words, 1, words.length));
            } else {
                System.out.println("Unknown command");
            }
        }
        plugin.onDisable();
    }
}
