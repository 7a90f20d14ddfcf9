/*
 * Main plugin class: on enable it writes default config values to disk, prints a status banner to
 * the console, creates each event listener (each registers itself in its constructor) and binds
 * the youtube command executor. It handles the creative command itself, storing or resetting a
 * spawn position and a join-teleport flag under Config.TeleportLocation and
 * Config.Events.JoinStatus. It also handles the creativeplugin command, which clears the player's
 * chat and shows a credits banner.
 */
package de.dalmevo.Main;

import de.dalmevo.Commands.youtube;
import de.dalmevo.Events.DisabledBlocksEvent;
import de.dalmevo.Events.DisabledItemPlaceEvent;
import de.dalmevo.Events.JoinEvent;
import de.dalmevo.Events.LeaveEvent;
import de.dalmevo.Events.UnknownCommandEvent;
import de.dalmevo.Events.noJoinEvent;
import de.dalmevo.Events.reloadEvent;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class System extends JavaPlugin implements Listener {

	/**
	 * Colour-coded prefix that the listeners read through their plugin reference and prepend to
	 * their messages.
	 */
	public String prefix = "§7[§6§lCREATIVE§7] §8» §7";

	/**
	 * Read once when the plugin instance is constructed, so it holds the config value at that
	 * point, not later edits.
	 */
	String permission = getConfig().getString("Config.Permissions.spawn");

	public Server SERVER = getServer();
	public ConsoleCommandSender CONSOLE = SERVER.getConsoleSender();

	public void onEnable() {
		// Runs first so the file on disk contains every default key before the listeners read from
		// the config.
		loadConfig();

		CONSOLE.sendMessage(" ");
		CONSOLE.sendMessage("§5§m--------------- §6C R E A T I V E §5§m---------------");
		CONSOLE.sendMessage(" ");
		CONSOLE.sendMessage("§b§lPlugin Name: §e§l"+this.getDescription().getName());
		CONSOLE.sendMessage("§b§lPlugin Version: §e§l"+this.getDescription().getVersion());
		CONSOLE.sendMessage("§b§lPlugin Author: §e§l"+this.getDescription().getAuthors().get(0));
		CONSOLE.sendMessage("§b§lPlugin Compatible with Server Version: §e§l1.8/1.8.3/1.8.8/1.9/1.9.2/1.10/1.10.2");
		CONSOLE.sendMessage("§b§lPlugin/Server Website: §e§l"+this.getDescription().getWebsite());
		CONSOLE.sendMessage("§b§lPlugin for the Server: §e§lExampleCraft");
		CONSOLE.sendMessage("§b§lPlugin Status: §2ONLINE");
		CONSOLE.sendMessage(" ");
		CONSOLE.sendMessage("§5§m--------------- §6C R E A T I V E §5§m---------------");
		CONSOLE.sendMessage(" ");
		//Register Events
		new JoinEvent(this);
		new LeaveEvent(this);
		new noJoinEvent(this);
		new reloadEvent(this);
		new UnknownCommandEvent(this);
		new DisabledBlocksEvent(this);
		new DisabledItemPlaceEvent(this);
		// getCommand returns null for commands not declared in plugin.yml, so youtube must be
		// declared there.
		getCommand("youtube").setExecutor(new youtube(this));
	}

	public void onDisable() {
		CONSOLE.sendMessage(" ");
		CONSOLE.sendMessage("§5§m--------------- §6C R E A T I V E §5§m---------------");
		CONSOLE.sendMessage(" ");
		CONSOLE.sendMessage("§b§lPlugin Name: §e§l"+this.getDescription().getName());
		CONSOLE.sendMessage("§b§lPlugin Version: §e§l"+this.getDescription().getVersion());
		CONSOLE.sendMessage("§b§lPlugin Author: §e§l"+this.getDescription().getAuthors().get(0));
		CONSOLE.sendMessage("§b§lPlugin Compatible with Server Version: §e§l1.8/1.8.3/1.8.8/1.9/1.9.2/1.10/1.10.2");
		CONSOLE.sendMessage("§b§lPlugin/Server Website: §e§l"+this.getDescription().getWebsite());
		CONSOLE.sendMessage("§b§lPlugin for the Server: §e§lExampleCraft");
		CONSOLE.sendMessage("§b§lPlugin Status: §4OFFLINE");
		CONSOLE.sendMessage(" ");
		CONSOLE.sendMessage("§5§m--------------- §6C R E A T I V E §5§m---------------");
		CONSOLE.sendMessage(" ");
	}

	public void loadConfig(){
		// copyDefaults adds missing keys from the bundled defaults without overwriting values
		// already set; saveConfig then writes the merged result to config.yml.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}

	public void help(Player p){
		p.sendMessage(" ");
		p.sendMessage(" ");
		p.sendMessage(" ");
		p.sendMessage(" ");
		p.sendMessage(" ");
		p.sendMessage(" ");
		p.sendMessage(" ");
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[]args){

		// Console senders get the command's usage line.
		if(!(sender instanceof Player)) {
			return false;
		}
		Player p = (Player) sender;

		/**
		 * /creative   oder    /creative <args>
		 */
		if(cmd.getName().equalsIgnoreCase("creative")) {
			// Zero arguments or two or more both show the usage line, and the command is still
			// reported as handled.
			if(args.length != 1) {
				p.sendMessage(prefix+"/Creative <setspawn|delspawn>");
				return true;
			}
			/**
			 * /creative setSpawn
			 */
			if(args[0].equalsIgnoreCase("setspawn")) {
				// Either the configured permission node or operator status allows setting the
				// spawn; otherwise the player gets a refusal and true is returned.
				if(p.hasPermission(permission) || p.isOp()) {

					// Block coordinates are floored, so a player at X 10.7 stores 10 and a player
					// at X -0.3 stores -1.
					int x = p.getLocation().getBlockX();
					int y = p.getLocation().getBlockY();
					int z = p.getLocation().getBlockZ();

					double Yaw = p.getLocation().getYaw();
					double Pitch = p.getLocation().getPitch();
					p.sendMessage(prefix+"Spawnpoint auf den Koordinaten X: "+"§6"+x+" §7Y: "+"§6"+y+" §7Z: "+"§6"+z+" §7Yaw: "+"§6"+Yaw+" §7Pitch "+"§6"+Pitch+" §7gesetzt!");

					getConfig().set("Config.TeleportLocation.X", x);
					getConfig().set("Config.TeleportLocation.Y", y);
					getConfig().set("Config.TeleportLocation.Z", z);
					getConfig().set("Config.TeleportLocation.Yaw", Yaw);
					getConfig().set("Config.TeleportLocation.Pitch", Pitch);
					// Setting a spawn also switches the join teleport on, and saveConfig persists
					// both at once.
					getConfig().set("Config.Events.JoinStatus.Teleport", true);
					saveConfig();

					return true;
				}
				p.sendMessage(prefix+"§cNo Perms!");
				return true;
			}
			if(args[0].equalsIgnoreCase("delspawn")){
				if(p.hasPermission(permission) || p.isOp()) {
					p.sendMessage(prefix + "Spawnpoint gelöscht!");
					// Resets the location to 0, 75, 0 with level facing and turns the join
					// teleport off.
					getConfig().set("Config.TeleportLocation.X", 0);
					getConfig().set("Config.TeleportLocation.Y", 75);
					getConfig().set("Config.TeleportLocation.Z", 0);
					getConfig().set("Config.TeleportLocation.Yaw", 0.0);
					getConfig().set("Config.TeleportLocation.Pitch", 0.0);
					getConfig().set("Config.Events.JoinStatus.Teleport", false);
					saveConfig();
					return true;
				}
				p.sendMessage(prefix+"§cNo Perms!");
				return true;
			}
		}
		if(cmd.getName().equalsIgnoreCase("creativeplugin")) {
		// 150 blank lines scroll earlier chat out of view before the banner.
		for(int leer = 0; leer < 150; leer++) {
			p.sendMessage(" ");
		}

		for (int text = 0; text < 1; text++){
		p.sendMessage(" ");
		p.sendMessage("§5§m---------------§6§l C R E A T I V E §5§m---------------");
		p.sendMessage(" ");
		p.sendMessage("§cPlugin §6Creative §c was coded by the Author §6ExampleDev");
		p.sendMessage(" ");
		p.sendMessage("§5§m---------------§6§l C R E A T I V E §5§m---------------");
		p.sendMessage(" ");

		return true;
		}

		return false;
	}
		return false;
	}
}
