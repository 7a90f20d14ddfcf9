// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {
	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().out.println(message);
	}
}
