/*
 * Blocks right-click use of a fixed set of item types (lava, water, spawners, spawn eggs,
 * experience bottles, potions and eggs) for players who have neither the configured ItemUse
 * permission nor operator status. Those players get the "no" message and the event is cancelled.
 * Players who do pass the check get the "yes" message, and a notice naming them goes either to
 * every player or only to the console, depending on a config flag. The whole check is skipped when
 * item use checking is off or when the Config.Version.1,9 flag is true. All settings and messages
 * are read from the config on each event, so edits take effect without a restart.
 */
package de.dalmevo.Events;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

import de.dalmevo.Main.System;

public class DisabledItemPlaceEvent implements Listener {
	private System plugin;

	/**
	 * Building an instance is enough to start listening, because the constructor registers itself.
	 * Building a second instance would register it twice and double every message.
	 */
	public DisabledItemPlaceEvent (System system) {
		this.plugin = system;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		// The comma is part of the key name, not a path separator. When this flag is true, no item
		// is ever blocked.
		boolean Version = plugin.getConfig().getBoolean("Config.Version.1,9");
		boolean ItemPlace = plugin.getConfig().getBoolean("Config.Events.ItemStatus.ItemUse.ItemUse-Enabled");
		boolean BroadcastMessageItemPlace = plugin.getConfig().getBoolean("Config.Events.ItemStatus.ItemUse.BroadcastMessageItemUse-Enabled");
		
		// All three message templates may contain & colour codes, which are translated just before
		// sending. Only the "who" template has its [Player] placeholder filled in.
		String yes = plugin.getConfig().getString("Config.Messages.ItemUse.JaItem");
		String no = plugin.getConfig().getString("Config.Messages.ItemUse.NeinItem");
		String who = plugin.getConfig().getString("Config.Messages.ItemUse.WerItem");
		String permission = plugin.getConfig().getString("Config.Permissions.ItemUse");
		
		if (ItemPlace) {
			// Only the two right-click actions use an item. Left clicks and physical actions such as
			// stepping on a pressure plate pass through.
			if (e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_AIR){if (!Version && e.getItem() != null) {
				// An empty hand gives a null item and was already filtered out above. Operators
				// pass this check even without the permission node.
				if(!p.hasPermission(permission) && !p.isOp()){
					// Each item type has its own independent check. Since an item has exactly one
					// type, at most one block runs, so the player gets a single message.
					if (e.getItem().getType() == Material.LAVA_BUCKET || e.getItem()
							.getType() == Material.LAVA || e.getItem().getType() == Material.STATIONARY_LAVA) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no));
						// Cancelling stops the right-click use, for example emptying a lava bucket
						// or throwing a potion or an egg.
						e.setCancelled(true);
					}
					if (e.getItem().getType() == Material.WATER_BUCKET || e.getItem()
							.getType() == Material.WATER || e.getItem().getType() == Material.STATIONARY_WATER) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no));
						e.setCancelled(true);
					}
					// Spawners are caught on right-click as well, so placing one is blocked for
					// unpermitted players.
					if (e.getItem().getType() == Material.MOB_SPAWNER) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no));
						e.setCancelled(true);
					}
					// Spawn eggs used on a block or into the air are both blocked here.
					if (e.getItem().getType() == Material.MONSTER_EGG) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no));
						e.setCancelled(true);
					}
					if (e.getItem().getType() == Material.EXP_BOTTLE) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no));
						e.setCancelled(true);
					}
					if (e.getItem().getType() == Material.POTION) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no));
						e.setCancelled(true);
					}
					if (e.getItem().getType() == Material.EGG) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no));
						e.setCancelled(true);
					}
				} else {
					// Permitted branch: the event keeps any cancellation made by a listener that
					// ran earlier at a lower priority.
					if (e.getItem().getType() == Material.LAVA_BUCKET || e.getItem()
							.getType() == Material.LAVA || e.getItem().getType() == Material.STATIONARY_LAVA) {
						// Permitted players are told the use is allowed every time they
						// right-click one of these items, even when nothing gets placed.
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes));
						// True sends the notice to every online player; false logs it only to the
						// console sender.
						if(BroadcastMessageItemPlace) {
						// The placeholder is replaced on the local copy, and only one type branch
						// runs, so the name is inserted just once per event.
						who = who.replace("[Player]", p.getName());
						Bukkit.broadcastMessage(
								ChatColor.translateAlternateColorCodes('&', plugin.prefix + who));
						} else {
							who = who.replace("[Player]", p.getName());
							plugin.CONSOLE.sendMessage(
									ChatColor.translateAlternateColorCodes('&', plugin.prefix + who));
						}
					}
					if (e.getItem().getType() == Material.WATER_BUCKET || e.getItem()
							.getType() == Material.WATER || e.getItem().getType() == Material.STATIONARY_WATER) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes));
						if(BroadcastMessageItemPlace) {
						who = who.replace("[Player]", p.getName());
						Bukkit.broadcastMessage(
								ChatColor.translateAlternateColorCodes('&',  plugin.prefix + who));
						} else {
							who = who.replace("[Player]", p.getName());
							plugin.CONSOLE.sendMessage(
									ChatColor.translateAlternateColorCodes('&',  plugin.prefix + who));
						}
					}
					// The spawner, spawn egg, experience bottle, potion and egg branches repeat
					// the same allow and notify steps as the lava branch.
					if (e.getItem().getType() == Material.MOB_SPAWNER) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes));
						if(BroadcastMessageItemPlace) {
						who = who.replace("[Player]", p.getName());
						Bukkit.broadcastMessage(
								ChatColor.translateAlternateColorCodes('&',  plugin.prefix + who));
						} else {
							who = who.replace("[Player]", p.getName());
							plugin.CONSOLE.sendMessage(
									ChatColor.translateAlternateColorCodes('&',  plugin.prefix + who));
						}
					}
					if (e.getItem().getType() == Material.MONSTER_EGG) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes));
						if(BroadcastMessageItemPlace) {
						who = who.replace("[Player]", p.getName());
						Bukkit.broadcastMessage(
								ChatColor.translateAlternateColorCodes('&',  plugin.prefix + who));
						} else {
							who = who.replace("[Player]", p.getName());
							plugin.CONSOLE.sendMessage(
									ChatColor.translateAlternateColorCodes('&',  plugin.prefix + who));
						}
					}
					if (e.getItem().getType() == Material.EXP_BOTTLE) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes));
						if(BroadcastMessageItemPlace) {
						who = who.replace("[Player]", p.getName());
						Bukkit.broadcastMessage(
								ChatColor.translateAlternateColorCodes('&',  plugin.prefix + who));
						} else {
							who = who.replace("[Player]", p.getName());
							plugin.CONSOLE.sendMessage(
									ChatColor.translateAlternateColorCodes('&',  plugin.prefix + who));
						}
					}
					if (e.getItem().getType() == Material.POTION) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes));
						if(BroadcastMessageItemPlace) {
						who = who.replace("[Player]", p.getName());
						Bukkit.broadcastMessage(
								ChatColor.translateAlternateColorCodes('&',  plugin.prefix + who));
						} else {
							who = who.replace("[Player]", p.getName());
							plugin.CONSOLE.sendMessage(
									ChatColor.translateAlternateColorCodes('&',  plugin.prefix + who));
						}
					}
					// An egg throw is reported in the same way as a placed liquid or a spawner.
					if (e.getItem().getType() == Material.EGG) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes));
						if(BroadcastMessageItemPlace) {
						who = who.replace("[Player]", p.getName());
						Bukkit.broadcastMessage(
								ChatColor.translateAlternateColorCodes('&',  plugin.prefix + who));
						} else {
							who = who.replace("[Player]", p.getName());
							plugin.CONSOLE.sendMessage(
									ChatColor.translateAlternateColorCodes('&',  plugin.prefix + who));
						}
					}
				}
			}
		}
	}
	}
}
