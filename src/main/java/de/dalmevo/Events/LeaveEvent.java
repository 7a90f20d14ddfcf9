/*
 * Reacts to a player quitting by applying leave settings from the config when leave handling is
 * enabled. It replaces the quit broadcast, picking a different message for holders of the leave
 * permission. It can also reset the player's operator status and flight state, and play a sound
 * and a particle effect at the player's spot.
 */
package de.dalmevo.Events;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

import de.dalmevo.Main.System;

public class LeaveEvent implements Listener {
	private System plugin;

	public LeaveEvent(System system) {
		this.plugin = system;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onLeave(PlayerQuitEvent e) {
	Player p = e.getPlayer();
	boolean LeaveStatus = plugin.getConfig().getBoolean("Config.Events.LeaveStatus.Leave-Enabled");
	boolean LeaveMessage = plugin.getConfig().getBoolean("Config.Events.LeaveStatus.LeaveMessage");
	boolean op = plugin.getConfig().getBoolean("Config.Events.LeaveStatus.OP");
	boolean fly = plugin.getConfig().getBoolean("Config.Events.LeaveStatus.Flying");
	boolean allowflight = plugin.getConfig().getBoolean("Config.Events.LeaveStatus.AllowFlight");
	boolean Musik = plugin.getConfig().getBoolean("Config.Events.LeaveStatus.Sound");
	boolean Effekt = plugin.getConfig().getBoolean("Config.Events.LeaveStatus.Effect");
	// The operator reset on leave is gated by the join section's OPJoin flag, not by a leave flag.
	boolean OPJoin = plugin.getConfig().getBoolean("Config.Events.JoinStatus.OPJoin");
	
	String permission = plugin.getConfig().getString("Config.Permissions.Leave");
	
	String QuitMsg = plugin.getConfig().getString("Config.Messages.Leave");
	// Both templates have [Player] replaced before the enabled check, so they must exist even when
	// leave handling is off.
	QuitMsg = QuitMsg.replace("[Player]", p.getName());
	String QuitMsgPerms = plugin.getConfig().getString("Config.Messages.LeaveWithPerms");
	QuitMsgPerms = QuitMsgPerms.replace("[Player]", p.getName());
	
	if(LeaveStatus) {
		// Unlike the join handler, a false flag here leaves the default quit message in place
		// instead of hiding it.
		if(LeaveMessage) {
			if(p.hasPermission(permission)) {
				e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + QuitMsgPerms));
			}
			else {
				e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + QuitMsg));
			}
		}
			if(OPJoin) {
				// When OPJoin is true, a false OP value removes operator status as the player
				// leaves.
				p.setOp(op);
						}
		// As on join, allow flight is set before flying so that setFlying(true) is not rejected.
		p.setAllowFlight(allowflight);
		p.setFlying(fly);
		if(Musik) {
		p.playSound(p.getLocation(), Sound.CAT_MEOW, 1,1);
		}
		if(Effekt) {
		// The effect strength is 10 here, against 5 on join.
		p.getLocation().getWorld().playEffect(p.getLocation(), Effect.PORTAL, 10);
		}
	}
	
	}
}
