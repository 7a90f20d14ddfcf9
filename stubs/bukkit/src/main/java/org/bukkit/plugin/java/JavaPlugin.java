// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/** Set up before a subclass's field initialisers run, so those may use the server and the config. */
public abstract class JavaPlugin implements CommandExecutor {
	private final Server server = Bukkit.getServer();
	private final PluginDescriptionFile description = server.loading;
	private FileConfiguration config;

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	/** plugins/NAME/config.yml over the config.yml inside the plug-in as defaults. */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration(new File(server.folder, "plugins/" + description.getName() + "/config.yml"),
					getClass().getResource("/config.yml"));
		}
		return config;
	}

	public void saveConfig() {
		getConfig().save();
	}

	public PluginCommand getCommand(String name) {
		return server.getPluginCommand(name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
