/*
 * Drives the plug-in end to end through the stub server's console. Each test types lines such as
 * join, say, tp and perm, then checks the text that players and the console receive. Several tests
 * also check what the plug-in saves to plugins/Creative/config.yml. All output goes into one
 * buffer: start returns what was printed while enabling, and run clears the buffer first, so it
 * returns only what its own lines printed. Tests change settings in memory through config() and
 * read the copy on disk through saved().
 */
package de.dalmevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.yaml.snakeyaml.Yaml;

/** Each test starts the stand-in server in a new folder on the plug-in as built, and acts as its console. */
class CreativeTest {
	/**
	 * The prefix as it appears in output, with its colour codes already in § form.
	 */
	private static final String PREFIX = "§7[§6§lCREATIVE§7] §8» §7";

	/**
	 * JUnit gives each test an empty folder, so no config.yml or plug-in jars exist before start.
	 */
	@TempDir
	File dir;
	/**
	 * The autoflushing PrintStream below writes UTF-8 into this buffer, so § and umlauts survive
	 * the round trip through toString("UTF-8").
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	private String start() throws Exception {
		// target/classes holds the built plug-in and its plugin.yml; it is loaded in addition to
		// any jars under plugins/, and there are none in a fresh folder.
		server = new Server(dir, new PrintStream(out, true, "UTF-8"), new File("target/classes"));
		// Nothing has been reset yet, so this is everything printed while the plug-in enabled.
		return out.toString("UTF-8");
	}

	/** Runs console lines and returns what they printed. */
	private String run(String... lines) throws Exception {
		// Clearing first keeps earlier output, such as the enable banner, out of the result.
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString("UTF-8");
	}

	private FileConfiguration config() {
		// Only target/classes is loaded, so index 0 is this plug-in; set on this object changes
		// the live values without writing the file.
		return server.plugins.get(0).getConfig();
	}

	private FileConfiguration saved() {
		// Reads the file again with no defaults, so it shows only what the plug-in actually saved.
		return new FileConfiguration(new File(dir, "plugins/Creative/config.yml"), null);
	}

	@Test
	void enableWritesTheDefaultsAndBothBannersNameThePlugin() throws Exception {
		String enable = start();
		// The same banner must appear both on enable and on stop.
		for (String banner : Arrays.asList(enable, run("stop"))) {
			assertTrue(banner.contains("Plugin Name: §e§lCreative\n§b§lPlugin Version: §e§l1.0\n§b§lPlugin Author: §e§lExampleDev"));
			assertTrue(banner.contains("Website: §e§lwww.example.com"));
		}
		assertTrue(enable.contains("§2ONLINE"));
		// run("stop") cleared the buffer, so it now holds only the stop output, where disabling
		// printed OFFLINE.
		assertTrue(out.toString("UTF-8").contains("§4OFFLINE"));
		try (InputStream bundled = getClass().getResourceAsStream("/config.yml");
				InputStream written = new FileInputStream(new File(dir, "plugins/Creative/config.yml"))) {
			// Compared as parsed YAML, so layout and key order may differ, but every key and value
			// must match the bundled file.
			assertEquals(new Yaml().<Object>load(bundled), new Yaml().load(written));
		}
	}

	@Test
	void setspawnSavesTheFlooredPointAndTheNextJoinGoesThere() throws Exception {
		start();
		// Puts Alice at 10.7/64/-0.3 with yaw 91.5 and pitch 12.25; flooring turns this into block
		// 10/64/-1, since -0.3 floors to -1.
		run("join Alice", "tp Alice 10.7 64 -0.3 91.5 12.25");
		// Alice does not yet hold creative.spawn, so the subcommand is refused.
		assertTrue(run("say Alice /creative setspawn").contains("[Alice] " + PREFIX + "§cNo Perms!"));
		assertTrue(run("say Alice /creative").contains("[Alice] " + PREFIX + "/Creative <setspawn|delspawn>"));
		// An unknown argument makes the executor return false, so the server prints the plugin.yml
		// usage with the label filled in and no prefix.
		assertEquals("[Alice] /creative <setspawn|delspawn>\n", run("say Alice /creative foo"));
		assertTrue(run("perm Alice creative.spawn", "say Alice /creative setspawn")
				.contains("X: §610 §7Y: §664 §7Z: §6-1 §7Yaw: §691.5 §7Pitch §612.25 §7gesetzt!"));
		FileConfiguration saved = saved();
		// Block coordinates are saved as whole numbers and the angles as decimals, and saving a
		// spawn also switches the join teleport on.
		assertEquals(Arrays.asList(10, 64, -1, 91.5, 12.25, true), Arrays.asList(saved.get("Config.TeleportLocation.X"),
				saved.get("Config.TeleportLocation.Y"), saved.get("Config.TeleportLocation.Z"), saved.get("Config.TeleportLocation.Yaw"),
				saved.get("Config.TeleportLocation.Pitch"), saved.get("Config.Events.JoinStatus.Teleport")));
		// After moving away and rejoining, Alice lands on the block corner 10.0/64.0/-1.0 with the
		// saved angles.
		assertTrue(run("quit Alice", "tp Alice 0 64 0", "join Alice", "status Alice").contains("Alice at 10.0/64.0/-1.0 yaw 91.5 pitch 12.25,"));
	}

	@Test
	void delspawnResetsThePointAndSwitchesTheTeleportOff() throws Exception {
		start();
		// Alice is op, and an op holds every node in the stub, so setspawn works without perm.
		run("op Alice", "join Alice", "tp Alice 5 70 5", "say Alice /creative setspawn");
		assertTrue(run("say Alice /creative delspawn").contains(PREFIX + "Spawnpoint gelöscht!"));
		FileConfiguration saved = saved();
		// delspawn writes the point 0/75/0 and turns the join teleport off.
		assertEquals(Arrays.asList(0, 75, 0, false), Arrays.asList(saved.get("Config.TeleportLocation.X"),
				saved.get("Config.TeleportLocation.Y"), saved.get("Config.TeleportLocation.Z"), saved.get("Config.Events.JoinStatus.Teleport")));
		// With the teleport off, rejoining leaves Alice where tp put her.
		assertTrue(run("quit Alice", "tp Alice 1 64 1", "join Alice", "status Alice").contains("Alice at 1.0/64.0/1.0"));
	}

	@Test
	void creativepluginShowsTheBannerToPlayersAndTheUsageToTheConsole() throws Exception {
		start();
		run("join Alice");
		assertTrue(run("say Alice /creativeplugin").contains("[Alice] §cPlugin §6Creative §c was coded by the Author §6ExampleDev"));
		// The console gets only the usage line, so the executor returns false for a sender that is
		// not a player.
		assertEquals("/creativeplugin\n", run("creativeplugin"));
	}

	@Test
	void youtubeShowsTheRequirementsTheHelpOrTheUsage() throws Exception {
		start();
		run("join Alice");
		assertTrue(run("say Alice /youtube youtube").contains("[Alice] §61. » Wenn du §c250+ §7aktive Abonnenten hast!"));
		// Without arguments, the help is seven messages that each print as a single space.
		assertEquals(String.join("", Collections.nCopies(7, "[Alice]  \n")), run("say Alice /youtube"));
		assertEquals("[Alice] /youtube youtube\n", run("say Alice /youtube foo"));
	}

	@Test
	void joinSendsTheMessageAndSetsThePlayerUp() throws Exception {
		start();
		// Alice holds creative.join and Bob does not, so the line for Alice's join colours her
		// name and Alice's copy of Bob's line does not.
		String join = run("perm Alice creative.join", "join Alice", "join Bob", "status Alice");
		// The leading newline picks the console's copy of the broadcast, which has no [name] tag.
		assertTrue(join.contains("\n" + PREFIX + "§6Alice §7hat den Server betreten.\n"));
		assertTrue(join.contains("[Alice] " + PREFIX + "§7Bob hat den Server betreten.\n"));
		assertTrue(join.contains("[Alice]                                 §7Willkommen im §aCreative"));
		// The join sound goes to the player, and the portal effect with data 5 plays at her
		// location.
		assertTrue(join.contains("[Alice] sound CAT_MEOW\n[world] effect PORTAL 5 at 0.0/64.0/0.0"));
		// Join defaults: creative mode, allowed to fly but not flying, and op left unchanged.
		assertTrue(join.contains("Alice at 0.0/64.0/0.0 yaw 0.0 pitch 0.0, CREATIVE, op false, flying false, allow-flight true"));
		// These settings apply from the next join on, because the handler reads the config for
		// each join.
		config().set("Config.Events.JoinStatus.Flying", true);
		config().set("Config.Events.JoinStatus.GameMode.Adventure", true);
		assertTrue(run("join Carol", "status Carol").contains("ADVENTURE, op false, flying true"));
		config().set("Config.Events.JoinStatus.Join-Enabled", false);
		String off = run("join Dave", "status Dave");
		// With joins disabled, the server's own join message stays and no setup happens, so Dave
		// keeps the survival default.
		assertTrue(off.startsWith("[Alice] §eDave joined the game\n"));
		assertFalse(off.contains("Willkommen") || off.contains("sound"));
		assertTrue(off.contains("SURVIVAL, op false, flying false, allow-flight false"));
	}

	@Test
	void quitSendsTheLeaveMessage() throws Exception {
		start();
		config().set("Config.Events.JoinStatus.AllowFlight", false);
		config().set("Config.Events.LeaveStatus.Flying", true);
		config().set("Config.Events.LeaveStatus.AllowFlight", true);
		run("join Alice", "join Bob", "perm Bob creative.leave");
		String quit = run("quit Alice");
		// Alice lacks creative.leave, so her line is plain; Bob holds the node, so his line adds
		// (Team).
		assertTrue(quit.contains("[Bob] " + PREFIX + "Alice hat den Server verlassen.\n"));
		// On quit, the sound goes to the leaving player, and the portal effect is played with data
		// 10.
		assertTrue(quit.contains("[Alice] sound CAT_MEOW\n[world] effect PORTAL 10"));
		assertTrue(run("quit Bob").contains("\n" + PREFIX + "Bob (Team) hat den Server verlassen.\n"));
	}

	@Test
	void refusedLoginsGetTheConfiguredMessagesOrTheServersOwn() throws Exception {
		// A one-slot server: Alice fills the slot, Bob is on the whitelist but refused as full,
		// and Carol is refused as not whitelisted.
		Files.write(new File(dir, "server.properties").toPath(), "max-players=1\n".getBytes("UTF-8"));
		start();
		String kicks = run("whitelist on", "whitelist add Alice", "whitelist add Bob", "join Alice", "join Bob", "join Carol");
		assertTrue(kicks.contains("Bob was kicked: " + PREFIX + "§cDer Server ist voll!\n"));
		assertTrue(kicks.contains("Carol was kicked: " + PREFIX + "§cDu stehst nicht auf der Whitelist!\n"));
		// With both message switches off, the plug-in leaves the server's own kick messages
		// untouched.
		config().set("Config.Events.WhitelistStatus.WhitelistMessage-Enabled", false);
		config().set("Config.Events.VollStatus.VollMessage-Enabled", false);
		assertEquals("Bob was kicked: The server is full!\nCarol was kicked: You are not white-listed on this server!\n",
				run("join Bob", "join Carol"));
	}

	@Test
	void reloadByAnOpRestartsThePluginOnce() throws Exception {
		start();
		run("op Alice", "join Alice", "join Bob");
		String reload = run("say Alice /reload");
		// Splitting on OFFLINE gives exactly two parts only when the word occurs once, so the
		// plug-in was disabled a single time.
		assertEquals(2, reload.split("OFFLINE").length);
		// The order must be: warning broadcast, disable, enable, then the success broadcast.
		assertTrue(reload.indexOf("[Bob] " + PREFIX + "§cDer Server wird nun neugeladen!") < reload.indexOf("§4OFFLINE"));
		assertTrue(reload.indexOf("§4OFFLINE") < reload.indexOf("§2ONLINE"));
		assertTrue(reload.indexOf("§2ONLINE") < reload.indexOf("[Bob] " + PREFIX + "§aDer Server wurde Erfolgreich neugeladen!"));
		assertTrue(run("say Alice /rl").contains("§2ONLINE"));
		// Bob is not op, so the server refuses the command itself and the plug-in sends no reload
		// broadcast.
		String refused = run("say Bob /reload");
		assertTrue(refused.startsWith("[Bob] §cI'm sorry, but you do not have permission"));
		assertFalse(refused.contains("neugeladen"));
	}

	@Test
	void unknownCommandsGetTheConfiguredMessageOnly() throws Exception {
		start();
		run("join Alice");
		// assertEquals proves the configured message is the only output; the server's own
		// unknown-command reply never appears because the event was cancelled.
		assertEquals("[Alice] " + PREFIX + "§cDiesen Befehl gibt es nicht!\n", run("say Alice /nosuchcommand now"));
		// A real command typed in upper case is not treated as unknown.
		assertTrue(run("say Alice /CREATIVEPLUGIN").contains("coded by the Author"));
	}

	@ParameterizedTest
	@CsvSource({ "place, TNT, REDSTONE_COMPARATOR_OFF, LAVA, BlockPlace, setzen, gesetzt",
			"break, REDSTONE_COMPARATOR_ON, STATIONARY_LAVA, EGG, BlockBreak, abbauen, abgebaut" })
	void listedBlocksArePlacedAndBrokenOnlyWithTheNode(String verb, String refused, String allowed, String unlisted, String job,
			String infinitive, String participle) throws Exception {
		start();
		run("join Alice", "join Bob");
		// A listed block without the node: the player gets the refusal and the event ends
		// cancelled.
		assertEquals("[Alice] " + PREFIX + "§cDu darfst diesen Block nicht " + infinitive + "!\n" + verb + " " + refused + " by Alice: cancelled\n",
				run(verb + " Alice " + refused));
		// The node is creative.blockplace or creative.blockbreak, built from the job name in lower
		// case.
		String done = run("perm Alice creative." + job.toLowerCase(), verb + " Alice " + allowed);
		assertTrue(done.startsWith("[Alice] " + PREFIX + "§aDu hast einen gesperrten Block " + participle + ".\n"));
		assertTrue(done.contains("[Bob] " + PREFIX + "§eAlice §7hat einen gesperrten Block " + participle + ".\n"));
		assertTrue(done.endsWith(verb + " " + allowed + " by Alice: allowed\n"));
		// An event another plug-in already cancelled stays cancelled even when the player holds
		// the node, and no message is sent.
		assertEquals(verb + " " + allowed + " by Alice: cancelled\n", run(verb + " Alice " + allowed + " cancelled"));
		config().set("Config.Events.BlockStatus." + job + ".BroadcastMessage" + job + "-Enabled", false);
		// With the broadcast off, the notice still reaches the console but no player.
		String quiet = run(verb + " Alice " + refused);
		assertTrue(quiet.contains("\n" + PREFIX + "§eAlice §7hat einen gesperrten Block " + participle + ".\n"));
		assertFalse(quiet.contains("[Bob]"));
		// Blocks that are not on the list pass with no message.
		assertEquals(verb + " " + unlisted + " by Bob: allowed\n", run(verb + " Bob " + unlisted));
		// With the check itself off, a listed block is left alone and an earlier cancel is kept.
		config().set("Config.Events.BlockStatus." + job + "." + job + "-Enabled", false);
		assertEquals(verb + " " + refused + " by Bob: cancelled\n", run(verb + " Bob " + refused + " cancelled"));
	}

	@Test
	void listedItemsAreUsedOnlyWithTheNodeOnARightClickAndNotCheckedOn19() throws Exception {
		start();
		run("join Alice", "join Bob");
		// Without an action word, the server sends RIGHT_CLICK_BLOCK.
		assertEquals("[Alice] " + PREFIX + "§cDu darfst dieses Item nicht benutzen!\nuse WATER_BUCKET by Alice: cancelled\n",
				run("use Alice WATER_BUCKET"));
		// A left click is never checked, even for a listed item without the node.
		assertEquals("use POTION by Alice: allowed\n", run("use Alice POTION LEFT_CLICK_AIR"));
		String allowed = run("perm Alice creative.itemuse", "use Alice EGG RIGHT_CLICK_AIR");
		assertTrue(allowed.startsWith("[Alice] " + PREFIX + "§aDu hast ein gesperrtes Item benutzt.\n"));
		assertTrue(allowed.contains("[Bob] " + PREFIX + "§eAlice §7hat ein gesperrtes Item benutzt.\n"));
		// An item use that was already cancelled stays cancelled even when the player holds the
		// node.
		assertTrue(run("use Alice LAVA_BUCKET RIGHT_CLICK_BLOCK cancelled").endsWith("use LAVA_BUCKET by Alice: cancelled\n"));
		assertEquals("use TNT by Bob: allowed\n", run("use Bob TNT"));
		// With the 1,9 flag set, item use is not checked at all, so Bob uses a listed item without
		// the node.
		config().set("Config.Version.1,9", true);
		assertEquals("use LAVA_BUCKET by Bob: allowed\n", run("use Bob LAVA_BUCKET"));
	}
}
