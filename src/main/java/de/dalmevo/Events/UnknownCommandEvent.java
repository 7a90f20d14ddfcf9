/*
 * Replaces the server's reply to an unknown command with the configured message. When the config
 * switch is on and the help map has no topic for the typed label, the command is cancelled and the
 * prefixed, colour-translated text is sent instead. The constructor registers the listener itself,
 * so creating the object is all the setup needed.
 */
package de.dalmevo.Events;

import de.dalmevo.Main.System;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class UnknownCommandEvent implements Listener {

    private System plugin;

    public UnknownCommandEvent(System system) {
        this.plugin = system;
        this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void UnknownCommand(PlayerCommandPreprocessEvent e){

        // Both values are read again on every command, so config changes apply at once without a
        // reload.
        boolean UnknownCommandStatus = plugin.getConfig().getBoolean("Config.Events.UnknownCommandStatus.UnknownCommand-Enabled");
        String UnknownCommandMsg = plugin.getConfig().getString("Config.Messages.UnknownCommand");

        if(UnknownCommandStatus){
            // The first word of the message, with its slash, names the command.
            String command = e.getMessage().split(" ")[0];
            if(plugin.getServer().getHelpMap().getHelpTopic(command) == null){
                e.setCancelled(true);
                e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix+UnknownCommandMsg));
            }
        }
    }
}
