/*
 * Replaces the disconnect text shown to players refused at login because of the whitelist or a
 * full server with a prefixed message from the config. Each of the two cases has its own config
 * flag. The constructor registers the listener with the plugin manager, so creating the object is
 * enough to activate it.
 */
package de.dalmevo.Events;

import de.dalmevo.Main.System;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class noJoinEvent implements Listener {

    private System plugin;

    public noJoinEvent(System system) {
        this.plugin = system;
        this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }
    @EventHandler
    public void handleKicks(PlayerLoginEvent e){

        boolean WhitelistStatus = plugin.getConfig().getBoolean("Config.Events.WhitelistStatus.WhitelistMessage-Enabled");
        boolean VollStatus = plugin.getConfig().getBoolean("Config.Events.VollStatus.VollMessage-Enabled");
        String WhiteListMsg = plugin.getConfig().getString("Config.Messages.WhiteList");
        String VollMsg = plugin.getConfig().getString("Config.Messages.Full");

        // Only the text of an existing refusal changes; whether the player is let in is never
        // altered.
        if(WhitelistStatus) {
            if (e.getResult() == PlayerLoginEvent.Result.KICK_WHITELIST) {
                e.setKickMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix+WhiteListMsg));
            }
        }
        if(VollStatus) {
            if(e.getResult() == PlayerLoginEvent.Result.KICK_FULL) {
                e.setKickMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix+VollMsg));
            }
        }
    }
}
