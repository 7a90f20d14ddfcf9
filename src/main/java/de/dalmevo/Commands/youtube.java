/*
 * Prints a fixed block of chat lines describing the requirements for the YouTuber rank when a
 * player runs the command with the single argument "youtube". Any other argument count sends the
 * player to the plugin's help output instead.
 */
package de.dalmevo.Commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import de.dalmevo.Main.System;

public class youtube implements CommandExecutor {

	private System plugin;

	public youtube(System system) {
		this.plugin = system;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			// The check on the argument count comes first, so a bare command with no arguments
			// shows help rather than the rank text.
			if (args.length != 1) {
				plugin.help(p);
				return true;
			}
			// The argument is matched without regard to case. Any other single word falls through
			// and returns false.
			if (args[0].equalsIgnoreCase("youtube")) {
				p.sendMessage("§8»§m---------------§5§lYouTuber§8§m---------------§8«");
				p.sendMessage("§7Was sind die §cVorraussetzungen §7für den §5YouTuber §7Rang?");
				p.sendMessage("§61. » Wenn du §c250+ §7aktive Abonnenten hast!");
				p.sendMessage("§62. » Wenn du ein §cVideo §7über den Server hochlädst!");
				p.sendMessage(" ");
				p.sendMessage("§7Wie & Wann bekommt man den §5YouTuber §7Rang?");
				p.sendMessage("§61. » §7Wenn du die Anforderungen erfüllst!");
				p.sendMessage(
						"§62. » §7Wenn du auf unseren TeamSpeak³ Server §cvoice.example §7kommst und dich in Warte auf Support begibst!");
				p.sendMessage("§8»§m---------------§5§lYouTuber§8§m---------------§8«");
				return true;
			}
		}
		// Reached by console senders and by unmatched arguments. Bukkit then shows the command's
		// usage text.
		return false;
	}
}
