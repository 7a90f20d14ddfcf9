/*
 * When enabled in the config, intercepts the reload commands typed by operators and runs the
 * server reload itself, wrapping it in broadcast notices. Registration happens in the constructor.
 */
package de.dalmevo.Events;

import de.dalmevo.Main.System;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class reloadEvent implements Listener {

    private System plugin;

    public reloadEvent(System system) {
        this.plugin = system;
        this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    // /reload

    @EventHandler
    public void Reload(PlayerCommandPreprocessEvent e){
        Player p = e.getPlayer();

        boolean ReloadStatus = plugin.getConfig().getBoolean("Config.Events.ReloadStatus.Reload-Enabled");

        if(ReloadStatus){
            String command = e.getMessage();
            // The whole message is compared, so only the bare commands match; "/reload confirm" or
            // "/rl now" pass through untouched.
            if(command.equalsIgnoreCase("/rl") || command.equalsIgnoreCase("/reload")){
                if(p.isOp()){
                    // Cancelling stops the server from also handling the command, so the reload
                    // runs once; commands from non-operators are left to normal handling.
                    e.setCancelled(true);
                    Bukkit.broadcastMessage("");
                    Bukkit.broadcastMessage(plugin.prefix + "§cDer Server wird nun neugeladen!");
                    Bukkit.broadcastMessage("");
                    Bukkit.reload();
                    Bukkit.broadcastMessage("");
                    Bukkit.broadcastMessage(plugin.prefix + "§aDer Server wurde Erfolgreich neugeladen!");
                    Bukkit.broadcastMessage("");
                }
            }
        }
    }
}
