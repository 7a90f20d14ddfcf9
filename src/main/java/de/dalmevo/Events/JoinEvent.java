/*
 * Reacts to a player joining by applying join settings from the config when join handling is
 * enabled. It replaces or hides the join broadcast, picking a different message for holders of the
 * join permission. It then clears the player's chat with blank lines and shows a welcome banner.
 * After that it can set operator status, flight and game mode, teleport the player to the spawn
 * stored by the setspawn command, and play a sound and a particle effect. All values are read
 * fresh from the config on each join.
 */
package de.dalmevo.Events;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import de.dalmevo.Main.System;

public class JoinEvent implements Listener {
	private System plugin;

	public JoinEvent(System system) {
		this.plugin = system;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// The comma is part of the key name. This flag only gates the spectator game mode below.
		boolean Version = plugin.getConfig().getBoolean("Config.Version.1,8");
		boolean JoinStatus = plugin.getConfig().getBoolean("Config.Events.JoinStatus.Join-Enabled");
		boolean Teleport = plugin.getConfig().getBoolean("Config.Events.JoinStatus.Teleport");
		boolean op = plugin.getConfig().getBoolean("Config.Events.JoinStatus.OP");
		boolean fly = plugin.getConfig().getBoolean("Config.Events.JoinStatus.Flying");
		boolean allowflight = plugin.getConfig().getBoolean("Config.Events.JoinStatus.AllowFlight");
		boolean GameMode0 = plugin.getConfig().getBoolean("Config.Events.JoinStatus.GameMode.Survival");
		boolean GameMode1 = plugin.getConfig().getBoolean("Config.Events.JoinStatus.GameMode.Creative");
		boolean GameMode2 = plugin.getConfig().getBoolean("Config.Events.JoinStatus.GameMode.Adventure");
		boolean GameMode3 = plugin.getConfig().getBoolean("Config.Events.JoinStatus.GameMode.Spectator");
		boolean Musik = plugin.getConfig().getBoolean("Config.Events.JoinStatus.Sound");
		boolean Effekt = plugin.getConfig().getBoolean("Config.Events.JoinStatus.Effect");
		boolean JoinMessage = plugin.getConfig().getBoolean("Config.Events.JoinStatus.JoinMessage");
		boolean OPJoin = plugin.getConfig().getBoolean("Config.Events.JoinStatus.OPJoin");
		int X = plugin.getConfig().getInt("Config.TeleportLocation.X");
		int Y = plugin.getConfig().getInt("Config.TeleportLocation.Y");
		int Z = plugin.getConfig().getInt("Config.TeleportLocation.Z");
		// Yaw and pitch are stored as doubles by setspawn and narrowed to float here because
		// Location takes floats.
		float Yaw = (float) plugin.getConfig().getDouble("Config.TeleportLocation.Yaw");
		float Pitch = (float) plugin.getConfig().getDouble("Config.TeleportLocation.Pitch");
		
		String permission = plugin.getConfig().getString("Config.Permissions.Join");
		
		String JoinMsg = plugin.getConfig().getString("Config.Messages.Join");
		// The placeholder is filled in before the enabled check, so both templates must exist even
		// when join handling is off.
		JoinMsg = JoinMsg.replace("[Player]", p.getName());
		String JoinMsgPerms = plugin.getConfig().getString("Config.Messages.JoinWithPerms");
		JoinMsgPerms = JoinMsgPerms.replace("[Player]", p.getName());
		
		// With join handling off, the server's default join message stays and none of the player
		// changes below happen.
		if(!JoinStatus) {
			return;
		}

		if(!JoinMessage) {
		// A null join message hides the join broadcast entirely.
		e.setJoinMessage(null);
		}
		if (JoinMessage == true){
			if (p.hasPermission(permission)) {
				e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + JoinMsgPerms));
			}
			else {
				e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + JoinMsg));
			}
		}
		// 150 blank lines push earlier chat out of the visible window before the banner is shown.
		for (int leer = 0; leer < 150; leer++) {
			p.sendMessage(" ");
		}
			// This loop body runs exactly once, with start equal to 0.
			for (int start = 0; start < 1; start++) {
			p.sendMessage(" ");
			p.sendMessage(" ");
			p.sendMessage(" ");
			p.sendMessage(" ");
			p.sendMessage(" ");
			p.sendMessage("                        §8■■■■■■■■■■■■■■■■■■■■■");
			p.sendMessage("                                §7Willkommen im §aCreative");
			p.sendMessage("                         §c/hilfe §7 um hilfe zu bekommen");
			p.sendMessage("                        §8■■■■■■■■■■■■■■■■■■■■■");
			p.sendMessage(" ");
				// When OPJoin is true, the OP flag is written either way, so a false value takes
				// operator status away on join.
				if(OPJoin) {
			p.setOp(op);
				}
			// Allow flight is set before flying, because Bukkit rejects setFlying(true) for a
			// player who is not allowed to fly.
			p.setAllowFlight(allowflight);
			p.setFlying(fly);
			// The game mode checks run in order, so the last true flag wins. With Survival and
			// Creative both true, the player ends up in Creative, and Spectator overrides both
			// when the version flag is also true.
			if(GameMode0) {
			p.setGameMode(GameMode.SURVIVAL);
			}
			if(GameMode1) {
			p.setGameMode(GameMode.CREATIVE);
			}
			if(GameMode2) {
			p.setGameMode(GameMode.ADVENTURE);
			}
			if (Version) {
			if(GameMode3) {
			p.setGameMode(GameMode.SPECTATOR);
			}
			}
			if(Teleport) {
			// The target uses whole-block coordinates in the player's current world, so X = 10
			// means x = 10.0, the block's corner rather than its centre.
			p.teleport(new Location(p.getWorld(), X, Y, Z, Yaw, Pitch));
			}
			
			if(Musik) {
			p.playSound(p.getLocation(), Sound.CAT_MEOW, 1,1);
			}
			if(Effekt) {
			// The effect is played in the world at the player's spot, so nearby players see it
			// too.
			p.getLocation().getWorld().playEffect(p.getLocation(), Effect.PORTAL, 5);
			}
		}
		
	}
}
