/*
 * Handles a player command that takes one subcommand: setspawn stores the sender's block position
 * and view rotation under Config.TeleportLocation and turns on teleport-on-join, and delspawn
 * writes fixed default values and turns it off. Both need the configured spawn permission or
 * operator status. JoinEvent reads the same keys on every join.
 */
package de.dalmevo.Commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import de.dalmevo.Main.System;

public class setspawn implements CommandExecutor{
	private System plugin;
	public setspawn(System plugin) {
		this.plugin = plugin;
		// The permission string is read once, so later edits to Config.Permissions.spawn are not
		// seen until a new instance is built.
		permission = plugin.getConfig().getString("Config.Permissions.spawn");
	}
	String permission;
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player p = (Player)sender;
			// Any argument count other than one, including none, gets only the usage line.
			if(args.length != 1) {
				p.sendMessage(plugin.prefix + "/Creative <setspawn|delspawn>");
				return true;
			}
			if(args[0].equalsIgnoreCase("setspawn")) {
				if(!p.hasPermission(permission) && !p.isOp()) {
					p.sendMessage(plugin.prefix + "§cNo Perms!");
					return true;
				}
				// Block coordinates round down, so x = -3.7 becomes -4. Yaw and pitch keep their
				// fractions.
				int x = p.getLocation().getBlockX();
				int y = p.getLocation().getBlockY();
				int z = p.getLocation().getBlockZ();
				double Yaw = p.getLocation().getYaw();
				double Pitch = p.getLocation().getPitch();
				p.sendMessage(plugin.prefix + "Spawnpoint auf den Koordinaten X: §6" + x + " §7Y: §6" + y + " §7Z: §6" + z + " §7Yaw: §6" + Yaw + " §7Pitch §6" + Pitch + " §7gesetzt!");
				plugin.getConfig().set("Config.TeleportLocation.X", x);
				plugin.getConfig().set("Config.TeleportLocation.Y", y);
				plugin.getConfig().set("Config.TeleportLocation.Z", z);
				plugin.getConfig().set("Config.TeleportLocation.Yaw", Yaw);
				plugin.getConfig().set("Config.TeleportLocation.Pitch", Pitch);
				// This flag is what makes JoinEvent teleport players to the stored location.
				plugin.getConfig().set("Config.Events.JoinStatus.Teleport", true);
				return true;
			}else if(args[0].equalsIgnoreCase("delspawn")) {
				if(!p.hasPermission(permission) && !p.isOp()) {
					p.sendMessage(plugin.prefix + "§cNo Perms!");
					return true;
				}
				p.sendMessage(plugin.prefix + "Spawnpoint gelöscht!");
				// The reset spot is 0, 75, 0 with zero rotation. Because the join teleport is
				// switched off, JoinEvent ignores these values.
				plugin.getConfig().set("Config.TeleportLocation.X", 0);
				plugin.getConfig().set("Config.TeleportLocation.Y", 75);
				plugin.getConfig().set("Config.TeleportLocation.Z", 0);
				plugin.getConfig().set("Config.TeleportLocation.Yaw", 0.0);
				plugin.getConfig().set("Config.TeleportLocation.Pitch", 0.0);
				plugin.getConfig().set("Config.Events.JoinStatus.Teleport", false);
				return true;
			}
		}
		// Console senders and unknown subcommands return false, which makes Bukkit show the
		// command's usage text.
		return false;
	}

}
