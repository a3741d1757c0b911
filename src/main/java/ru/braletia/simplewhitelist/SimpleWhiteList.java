package ru.braletia.simplewhitelist;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit plugin that keeps its own lowercased name whitelist and an on/off flag, both saved in
 * config.yml, serves the whitelist command and refuses pre-login to any name not on the list while
 * the flag is on.
 */
public final class SimpleWhiteList extends JavaPlugin implements Listener, CommandExecutor {
    private static final char ALT_COLOR_CODE = '&';

    /**
     * Lowercased player names loaded at enable; both onCommand and checkOnLogin use this list
     * while holding the plugin's monitor.
     */
    private List<String> whitelist;
    private boolean enabled;

    private String kickMessage;
    private String whitelistEnabled;
    private String whitelistDisabled;
    private String playerAlreadyWhitelisted;
    private String playerAdded;
    private String playerNotInWhitelist;
    private String playerRemoved;
    private String whiteListing;

    @Override
    public void onEnable() {
        // Writes the bundled default config only when none exists yet, so the reads below find
        // keys on a first run.
        this.saveDefaultConfig();

        this.whitelist = this.getConfig().getStringList("whitelist");
        // Lowercases entries edited by hand in the config so they match the lowercased lookups,
        // e.g. "Steve" becomes "steve".
        this.whitelist.replaceAll(String::toLowerCase);
        this.enabled = this.getConfig().getBoolean("enabled");

        // Each message is translated once here: '&' codes become Bukkit colour codes, so
        // "&cDenied" shows as red "Denied"; the %player% and %player_list% placeholders are filled
        // per command.
        this.kickMessage = ChatColor.translateAlternateColorCodes(
            ALT_COLOR_CODE,
            this.getConfig().getString("message.kick")
        );
        this.whitelistEnabled = ChatColor.translateAlternateColorCodes(
            ALT_COLOR_CODE,
            this.getConfig().getString("message.enabled")
        );
        this.whitelistDisabled = ChatColor.translateAlternateColorCodes(
            ALT_COLOR_CODE,
            this.getConfig().getString("message.disabled")
        );
        this.playerAlreadyWhitelisted = ChatColor.translateAlternateColorCodes(
            ALT_COLOR_CODE,
            this.getConfig().getString("message.already-whitelisted")
        );
        this.playerAdded = ChatColor.translateAlternateColorCodes(
            ALT_COLOR_CODE,
            this.getConfig().getString("message.added")
        );
        this.playerNotInWhitelist = ChatColor.translateAlternateColorCodes(
            ALT_COLOR_CODE,
            this.getConfig().getString("message.not-in-whitelist")
        );
        this.playerRemoved = ChatColor.translateAlternateColorCodes(
            ALT_COLOR_CODE,
            this.getConfig().getString("message.removed")
        );
        this.whiteListing = ChatColor.translateAlternateColorCodes(
            ALT_COLOR_CODE,
            this.getConfig().getString("message.listing")
        );

        // The command must be declared in plugin.yml for getCommand to find it.
        this.getCommand("whitelist").setExecutor(this);
        Bukkit.getPluginManager().registerEvents(this, this);
        this.getLogger().info("Plugin enabled!");
    }

    @Override
    public void onDisable() {
        this.getLogger().info("Plugin disabled!");
    }

    @Override
    public void saveConfig() {
        // Copies the in-memory list and flag into the config before writing, so every call to
        // saveConfig persists the current state.
        this.getConfig().set("whitelist", this.whitelist);
        this.getConfig().set("enabled", this.enabled);

        super.saveConfig();
    }

    @Override
    public synchronized boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length > 0) {
            if (args[0].equalsIgnoreCase("enable")) {
                this.enabled = true;
                sender.sendMessage(this.whitelistEnabled);
            } else if (args[0].equalsIgnoreCase("disable")) {
                this.enabled = false;
                sender.sendMessage(this.whitelistDisabled);
            } else {
                if (args[0].equalsIgnoreCase("list")) {
                    // Listing changes nothing, so it returns before the save at the end.
                    sender.sendMessage(this.whiteListing.replace("%player_list%", String.join(", ", this.whitelist)));
                    return true;
                }

                // Add and remove need a name, so "/whitelist add" alone falls through to usage
                // here.
                if (args.length <= 1) {
                    return false;
                }

                // Names are stored lowercased so lookups are case-insensitive
                String player = args[1];
                if (args[0].equalsIgnoreCase("add")) {
                    if (this.whitelist.contains(player.toLowerCase())) {
                        // Replies echo the name as typed, while the list holds only the lowercased
                        // form.
                        sender.sendMessage(this.playerAlreadyWhitelisted.replace("%player%", player));
                    } else {
                        this.whitelist.add(player.toLowerCase());
                        sender.sendMessage(this.playerAdded.replace("%player%", player));
                    }
                } else if (args[0].equalsIgnoreCase("remove")) {
                    if (!this.whitelist.contains(player.toLowerCase())) {
                        sender.sendMessage(this.playerNotInWhitelist.replace("%player%", player));
                    } else {
                        this.whitelist.remove(player.toLowerCase());
                        sender.sendMessage(this.playerRemoved.replace("%player%", player));
                    }
                } else {
                    return false;
                }
            }

            // Reached after enable, disable, add or remove; it saves even when add found a
            // duplicate or remove found nothing.
            this.saveConfig();
            return true;
        } else {
            return false;
        }
    }

    /**
     * This event fires off the main thread, hence the lock shared with onCommand. When disabled
     * every login passes; otherwise "Steve" is checked as "steve" and, if absent, the login is
     * refused with KICK_WHITELIST and the kick message.
     */
    @EventHandler
    public synchronized void checkOnLogin(AsyncPlayerPreLoginEvent event) {
        if (!this.enabled) {
            return;
        }

        if (!this.whitelist.contains(event.getName().toLowerCase())) {
            event.setKickMessage(this.kickMessage);
            event.setLoginResult(AsyncPlayerPreLoginEvent.Result.KICK_WHITELIST);
        }
    }
}
