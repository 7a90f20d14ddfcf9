// Stand-in for the Bukkit server API: a plain host, not a rebuilt server. It loads the plug-ins,
// hands them players' events and commands typed on its console, and prints what players get.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.help.HelpMap;
import org.bukkit.help.HelpTopic;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	static final List<String> BUILT_IN = Arrays.asList("join", "quit", "say", "place", "break", "use", "perm",
			"tp", "op", "deop", "whitelist", "status", "reload", "rl", "stop");

	public final File folder;
	public final PrintStream out;
	public final List<JavaPlugin> plugins = new ArrayList<>();
	/** The plug-in whose main class is being created, for JavaPlugin's constructor. */
	public PluginDescriptionFile loading;
	private final File classes;
	private final PluginManager pluginManager = new PluginManager();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final World world = new World();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final List<Player> online = new ArrayList<>();
	private final Set<String> whitelist = new HashSet<>();
	private boolean whitelistOn;
	private final int maxPlayers;
	private HelpMap helpMap;

	/** Starts in folder, loading the jars in plugins/ and, when not null, a plug-in's classes folder. */
	public Server(File folder, PrintStream out, File classes) throws Exception {
		this.folder = folder;
		this.out = out;
		this.classes = classes;
		// Each new server replaces the static one; Bukkit's own setServer throws once a server has
		// been set.
		Bukkit.server = this;
		Properties properties = new Properties();
		File file = new File(folder, "server.properties");
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			}
		}
		maxPlayers = Integer.parseInt(properties.getProperty("max-players", "20"));
		load();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"), null);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		while (server.console(Objects.toString(in.readLine(), "stop"))) {
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public HelpMap getHelpMap() {
		return helpMap;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/**
	 * Sends to every online player and to the console and returns nothing; Bukkit's
	 * broadcastMessage returns how many it reached and sends only to holders of the broadcast
	 * permission.
	 */
	public void broadcastMessage(String message) {
		for (Player p : online) {
			p.sendMessage(message);
		}
		console.sendMessage(message);
	}

	/**
	 * Only disables and reloads plug-ins; Bukkit's reload also reloads the server's own
	 * configuration files.
	 */
	public void reload() {
		disable();
		load();
	}

	private void load() {
		File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		List<File> sources = new ArrayList<>(jars == null ? Collections.<File>emptyList() : Arrays.asList(jars));
		if (classes != null) {
			sources.add(classes);
		}
		for (File source : sources) {
			try {
				URLClassLoader loader = new URLClassLoader(new URL[] { source.toURI().toURL() }, getClass().getClassLoader());
				try (InputStream in = loader.findResource("plugin.yml").openStream()) {
					loading = new PluginDescriptionFile(new Yaml().<Map<String, Object>>load(in));
				}
				JavaPlugin plugin = (JavaPlugin) loader.loadClass(loading.getMain()).getDeclaredConstructor().newInstance();
				plugins.add(plugin);
				for (Map.Entry<String, Map<String, Object>> c : loading.getCommands().entrySet()) {
					Map<String, Object> about = c.getValue() == null ? Collections.<String, Object>emptyMap() : c.getValue();
					// Only usage and aliases are read from plugin.yml; a command's permission key
					// is ignored, whereas Bukkit checks it before calling the executor.
					PluginCommand command = new PluginCommand(c.getKey(), Objects.toString(about.get("usage"), "/<command>"), plugin);
					commands.put(c.getKey().toLowerCase(), command);
					for (Object alias : about.get("aliases") instanceof List ? (List<?>) about.get("aliases") : Collections.emptyList()) {
						commands.put(alias.toString().toLowerCase(), command);
					}
				}
			} catch (Exception e) {
				out.println("Could not load " + source);
				e.printStackTrace(out);
			}
		}
		helpMap = new HelpMap();
		for (String name : BUILT_IN) {
			helpMap.topics.put("/" + name, new HelpTopic());
		}
		for (String name : commands.keySet()) {
			helpMap.topics.put("/" + name, new HelpTopic());
		}
		for (JavaPlugin plugin : plugins) {
			// onLoad is never called, whereas Bukkit calls it on each plug-in before enabling any
			// of them.
			plugin.onEnable();
		}
	}

	private void disable() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
		plugins.clear();
		commands.clear();
		pluginManager.clear();
	}

	private Player player(String name) {
		Player p = players.get(name);
		if (p == null) {
			p = new Player(name, new Location(world, 0, 64, 0, 0, 0));
			players.put(name, p);
		}
		return p;
	}

	/** Runs one console line; returns false once the server has stopped. */
	public boolean console(String line) {
		String[] a = line.trim().split(" +");
		switch (a[0]) {
		case "":
			break;
		case "join":
			join(player(a[1]));
			break;
		case "quit": {
			Player p = player(a[1]);
			PlayerQuitEvent quit = new PlayerQuitEvent(p, "§e" + p.getName() + " left the game");
			pluginManager.callEvent(quit);
			online.remove(p);
			if (quit.getQuitMessage() != null) {
				broadcastMessage(quit.getQuitMessage());
			}
			break;
		}
		case "say": {
			Player p = player(a[1]);
			String text = line.trim().split(" +", 3)[2];
			if (!text.startsWith("/")) {
				broadcastMessage("<" + p.getName() + "> " + text);
				break;
			}
			PlayerCommandPreprocessEvent command = new PlayerCommandPreprocessEvent(p, text);
			pluginManager.callEvent(command);
			if (!command.isCancelled()) {
				dispatch(p, text.substring(1));
			}
			break;
		}
		case "place":
		case "break":
		case "use": {
			Player p = player(a[1]);
			Material type = Material.valueOf(a[2]);
			Event event = a[0].equals("place") ? new BlockPlaceEvent(p, new Block(type))
					: a[0].equals("break") ? new BlockBreakEvent(p, new Block(type))
					: new PlayerInteractEvent(p, a.length > 3 ? Action.valueOf(a[3]) : Action.RIGHT_CLICK_BLOCK, new ItemStack(type));
			// A last word "cancelled" acts out another plug-in that cancelled the event before this one.
			event.setCancelled(a[a.length - 1].equals("cancelled"));
			pluginManager.callEvent(event);
			out.println(a[0] + " " + type + " by " + p.getName() + ": " + (event.isCancelled() ? "cancelled" : "allowed"));
			break;
		}
		case "perm":
			player(a[1]).permissions.add(a[2]);
			break;
		case "tp":
			player(a[1]).teleport(new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]),
					a.length > 5 ? Float.parseFloat(a[5]) : 0, a.length > 6 ? Float.parseFloat(a[6]) : 0));
			break;
		case "op":
		case "deop":
			player(a[1]).setOp(a[0].equals("op"));
			break;
		case "whitelist":
			if (a[1].equals("add")) {
				whitelist.add(a[2]);
			} else {
				whitelistOn = a[1].equals("on");
			}
			break;
		case "status":
			out.println(player(a[1]));
			break;
		case "reload":
		case "rl":
			reload();
			break;
		case "stop":
			disable();
			return false;
		default:
			dispatch(console, line.trim());
		}
		return true;
	}

	private void join(Player p) {
		PlayerLoginEvent.Result result = whitelistOn && !whitelist.contains(p.getName()) ? PlayerLoginEvent.Result.KICK_WHITELIST
				: online.size() >= maxPlayers ? PlayerLoginEvent.Result.KICK_FULL : PlayerLoginEvent.Result.ALLOWED;
		PlayerLoginEvent login = new PlayerLoginEvent(p, result,
				result == PlayerLoginEvent.Result.KICK_WHITELIST ? "You are not white-listed on this server!" : "The server is full!");
		pluginManager.callEvent(login);
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			out.println(p.getName() + " was kicked: " + login.getKickMessage());
			return;
		}
		online.add(p);
		PlayerJoinEvent join = new PlayerJoinEvent(p, "§e" + p.getName() + " joined the game");
		pluginManager.callEvent(join);
		if (join.getJoinMessage() != null) {
			broadcastMessage(join.getJoinMessage());
		}
	}

	private void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" +");
		String label = words[0];
		PluginCommand command = getPluginCommand(label);
		if (command != null) {
			try {
				if (!command.executor.onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length))) {
					for (String usage : command.usage.replace("<command>", label).split("\n")) {
						sender.sendMessage(usage);
					}
				}
			} catch (Throwable t) {
				sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
				t.printStackTrace(out);
			}
		} else if (!BUILT_IN.contains(label.toLowerCase())) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else if (sender instanceof Player && !((Player) sender).isOp()) {
			sender.sendMessage("§cI'm sorry, but you do not have permission to perform this command.");
		} else {
			console(line);
		}
	}
}
