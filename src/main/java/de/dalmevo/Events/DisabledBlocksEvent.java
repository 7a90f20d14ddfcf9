/*
 * Lets only permitted players place or break a fixed set of TNT, piston, dispenser, dropper,
 * redstone wire and comparator blocks (lava types are also checked on break), controlled by config
 * switches. The constructor registers the instance with the server, so both handlers then run on
 * each place and break event that is not already cancelled. Each handler reads its switch, three
 * message templates and a permission node from the plugin config on every call. With the switch
 * on, a player with the permission or operator status gets a confirmation, and the action is
 * either broadcast or written to the console. Any other player gets a refusal, and the event is
 * cancelled. Block types outside the lists pass without messages, and loadConfig separately writes
 * the config defaults to disk.
 */
package de.dalmevo.Events;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

import de.dalmevo.Main.System;

/**
 * Keeps no per-player or per-event state; every decision is made from the config inside each
 * handler call, so editing the in-memory config changes behaviour on the next event.
 */
public class DisabledBlocksEvent implements Listener{
	/**
	 * Gives both handlers the config, the message prefix and the console sender; it is set once,
	 * in the constructor.
	 */
	private System plugin; 
	
	/**
	 * Creating the object is enough to make it active; a second instance would register a second
	 * set of handlers, and every message would then appear twice.
	 */
	public DisabledBlocksEvent(System system) {
		this.plugin = system;
		// The plugin is passed as the owner, so Bukkit ties these handlers to that plugin and
		// unregisters them when it is disabled.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	// Skipped for a place that another listener already cancelled.
	@EventHandler(ignoreCancelled = true)
	 public void onPlace(BlockPlaceEvent e){  
		
		Player p = e.getPlayer();
		
		// If neither the file nor the defaults hold a key, getBoolean returns false, so a missing
		// first key turns the whole check off and a missing second key routes announcements to the
		// console.
		boolean BlockPlace = plugin.getConfig().getBoolean("Config.Events.BlockStatus.BlockPlace.BlockPlace-Enabled");
		boolean BroadcastMessageBlockPlace = plugin.getConfig().getBoolean("Config.Events.BlockStatus.BlockPlace.BroadcastMessageBlockPlace-Enabled");
		
		// All three templates use '&' colour codes. Only the who template has a placeholder
		// replaced; yes and no are sent unchanged after the prefix.
		String yes = plugin.getConfig().getString("Config.Messages.BlockPlace.JaPlace");
		String no = plugin.getConfig().getString("Config.Messages.BlockPlace.NeinPlace");
		String who = plugin.getConfig().getString("Config.Messages.BlockPlace.WerPlace");
		
		// An operator passes the check below even without this node, because the two conditions
		// are joined with OR.
		String permission = plugin.getConfig().getString("Config.Permissions.BlockPlace");
		
		// Only with the switch on are block types tested at all; otherwise control goes straight
		// to the final else.
		if(BlockPlace){
			if(p.hasPermission(permission) || p.isOp()){
				// Each type has its own if rather than else-if, but a block has a single type, so
				// at most one branch runs per event and who is replaced and sent once; placing a
				// DROPPER, for example, fails eight tests and runs only the DROPPER branch.
				if(e.getBlock().getType() == Material.TNT){
					// The prefix is joined before colour translation, so '&' codes in both parts
					// convert in one pass: a prefix "&7> " and a yes of "&aOK" become "§7> §aOK".
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes));
					// The handler never sees a cancelled place, so setting false here lifts no
					// cancellation made by a listener that ran before this one.
					e.setCancelled(false);
					// Only one of the two destinations gets the message: every player through
					// broadcastMessage, or the console sender.
					if(BroadcastMessageBlockPlace){
						// who must not be null here, or replace throws. Every "[Player]" is
						// swapped, so the template "[Player] placed TNT" for a player named Alex
						// gives "Alex placed TNT".
						who = who.replace("[Player]", p.getName());
						Bukkit.broadcastMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who));
					}else{
						who = who.replace("[Player]", p.getName());
						plugin.CONSOLE.sendMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who));	
					}
				}
				// This and the remaining allow branches match the TNT branch exactly, apart from
				// the tested type; a new type should get both an allow branch here and a refusal
				// branch below.
				if(e.getBlock().getType() == Material.PISTON_BASE){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes));
					e.setCancelled(false);
					if(BroadcastMessageBlockPlace){
						who = who.replace("[Player]", p.getName());
						Bukkit.broadcastMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who));
					}else{
						who = who.replace("[Player]", p.getName());
						plugin.CONSOLE.sendMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who));	
					}
				}
				if(e.getBlock().getType() == Material.PISTON_STICKY_BASE){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes));
					e.setCancelled(false);
					if(BroadcastMessageBlockPlace){
						who = who.replace("[Player]", p.getName());
						Bukkit.broadcastMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who));
					}else{
						who = who.replace("[Player]", p.getName());
						plugin.CONSOLE.sendMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who));	
					}
				}
				if(e.getBlock().getType() == Material.PISTON_EXTENSION){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes));
					e.setCancelled(false);
					if(BroadcastMessageBlockPlace){
						who = who.replace("[Player]", p.getName());
						Bukkit.broadcastMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who));
					}else{
						who = who.replace("[Player]", p.getName());
						plugin.CONSOLE.sendMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who));	
					}
				}
				if(e.getBlock().getType() == Material.PISTON_MOVING_PIECE){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes));
					e.setCancelled(false);
					if(BroadcastMessageBlockPlace){
						who = who.replace("[Player]", p.getName());
						Bukkit.broadcastMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who));
					}else{
						who = who.replace("[Player]", p.getName());
						plugin.CONSOLE.sendMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who));	
					}
				}
				if(e.getBlock().getType() == Material.DISPENSER){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes));
					e.setCancelled(false);
					if(BroadcastMessageBlockPlace){
						who = who.replace("[Player]", p.getName());
						Bukkit.broadcastMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who));
					}else{
						who = who.replace("[Player]", p.getName());
						plugin.CONSOLE.sendMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who));	
					}
				}
				if(e.getBlock().getType() == Material.DROPPER){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes));
					e.setCancelled(false);
					if(BroadcastMessageBlockPlace){
						who = who.replace("[Player]", p.getName());
						Bukkit.broadcastMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who));
					}else{
						who = who.replace("[Player]", p.getName());
						plugin.CONSOLE.sendMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who));	
					}
				}
				if(e.getBlock().getType() == Material.REDSTONE_WIRE){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes));
					e.setCancelled(false);
					if(BroadcastMessageBlockPlace){
						who = who.replace("[Player]", p.getName());
						Bukkit.broadcastMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who));
					}else{
						who = who.replace("[Player]", p.getName());
						plugin.CONSOLE.sendMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who));	
					}
				}
				// When placing, only the unpowered comparator state is matched; the break handler
				// matches both states.
				if(e.getBlock().getType() == Material.REDSTONE_COMPARATOR_OFF){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes));
					e.setCancelled(false);
					if(BroadcastMessageBlockPlace){
						who = who.replace("[Player]", p.getName());
						Bukkit.broadcastMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who));
					}else{
						who = who.replace("[Player]", p.getName());
						plugin.CONSOLE.sendMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who));	
					}
				}
			}else{
				// The player lacks both the permission and operator status. Listed types get the
				// no message and are cancelled, so the block is not placed; any other type is
				// placed with no message.
				if(e.getBlock().getType() == Material.TNT){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no));
					e.setCancelled(true);
				}
				if(e.getBlock().getType() == Material.PISTON_BASE){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no));
					e.setCancelled(true);
				}
				if(e.getBlock().getType() == Material.PISTON_STICKY_BASE){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no));
					e.setCancelled(true);
				}
				if(e.getBlock().getType() == Material.PISTON_EXTENSION){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no));
					e.setCancelled(true);
				}
				if(e.getBlock().getType() == Material.PISTON_MOVING_PIECE){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no));
					e.setCancelled(true);
				}
				if(e.getBlock().getType() == Material.DISPENSER){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no));
					e.setCancelled(true);
				}
				if(e.getBlock().getType() == Material.DROPPER){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no));
					e.setCancelled(true);
				}
				if(e.getBlock().getType() == Material.REDSTONE_WIRE){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no));
					e.setCancelled(true);
				}
				if(e.getBlock().getType() == Material.REDSTONE_COMPARATOR_OFF){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no));
					e.setCancelled(true);
				}
			}
		}else{
			// The handler never sees a cancelled place, so with the switch off this leaves the
			// place as it is.
			e.setCancelled(false);
		}
	}
	/**
	 * Mirrors onPlace for breaking, with its own switch, messages and permission node. Its type
	 * list adds three lava types and the powered comparator.
	 */
	@EventHandler(ignoreCancelled = true)
    public void onBreak(BlockBreakEvent e){
		
    	Player p = e.getPlayer();
		
		boolean BlockBreak = plugin.getConfig().getBoolean("Config.Events.BlockStatus.BlockBreak.BlockBreak-Enabled");
		boolean BroadcastMessageBlockBreak = plugin.getConfig().getBoolean("Config.Events.BlockStatus.BlockBreak.BroadcastMessageBlockBreak-Enabled");
		
		// These keys are separate from the place templates, so place and break messages can
		// differ.
		String yes2 = plugin.getConfig().getString("Config.Messages.BlockBreak.JaBreak");
		String no2 = plugin.getConfig().getString("Config.Messages.BlockBreak.NeinBreak");
		String who2 = plugin.getConfig().getString("Config.Messages.BlockBreak.WerBreak");
		
		// This is a different permission node from the one checked in onPlace, so a player can be
		// allowed to place these blocks but not break them, or the other way round.
		String permission = plugin.getConfig().getString("Config.Permissions.BlockBreak");
		
		if(BlockBreak){
			if(p.hasPermission(permission) || p.isOp()){
				// The allow path sends yes2 to the breaker, then announces or logs who2 exactly as
				// onPlace does.
				if(e.getBlock().getType() == Material.TNT){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes2));
					e.setCancelled(false);
					if(BroadcastMessageBlockBreak){
						who2 = who2.replace("[Player]", p.getName());
						Bukkit.broadcastMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));
					}else{
						who2 = who2.replace("[Player]", p.getName());
						plugin.CONSOLE.sendMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));	
					}
				}
				// The lava types are tested the same way as the others; which branch, if any, runs
				// depends only on the broken block's type.
				if(e.getBlock().getType() == Material.LAVA){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes2));
					e.setCancelled(false);
					if(BroadcastMessageBlockBreak){
						who2 = who2.replace("[Player]", p.getName());
						Bukkit.broadcastMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));
					}else{
						who2 = who2.replace("[Player]", p.getName());
						plugin.CONSOLE.sendMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));	
					}
				}
				if(e.getBlock().getType() == Material.LAVA_BUCKET){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes2));
					e.setCancelled(false);
					if(BroadcastMessageBlockBreak){
						who2 = who2.replace("[Player]", p.getName());
						Bukkit.broadcastMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));
					}else{
						who2 = who2.replace("[Player]", p.getName());
						plugin.CONSOLE.sendMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));	
					}
				}
				if(e.getBlock().getType() == Material.STATIONARY_LAVA){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes2));
					e.setCancelled(false);
					if(BroadcastMessageBlockBreak){
						who2 = who2.replace("[Player]", p.getName());
						Bukkit.broadcastMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));
					}else{
						who2 = who2.replace("[Player]", p.getName());
						plugin.CONSOLE.sendMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));	
					}
				}
				if(e.getBlock().getType() == Material.PISTON_BASE){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes2));
					e.setCancelled(false);
					if(BroadcastMessageBlockBreak){
						who2 = who2.replace("[Player]", p.getName());
						Bukkit.broadcastMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));
					}else{
						who2 = who2.replace("[Player]", p.getName());
						plugin.CONSOLE.sendMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));	
					}
				}
				if(e.getBlock().getType() == Material.PISTON_STICKY_BASE){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes2));
					e.setCancelled(false);
					if(BroadcastMessageBlockBreak){
						who2 = who2.replace("[Player]", p.getName());
						Bukkit.broadcastMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));
					}else{
						who2 = who2.replace("[Player]", p.getName());
						plugin.CONSOLE.sendMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));	
					}
				}
				if(e.getBlock().getType() == Material.PISTON_EXTENSION){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes2));
					e.setCancelled(false);
					if(BroadcastMessageBlockBreak){
						who2 = who2.replace("[Player]", p.getName());
						Bukkit.broadcastMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));
					}else{
						who2 = who2.replace("[Player]", p.getName());
						plugin.CONSOLE.sendMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));	
					}
				}
				if(e.getBlock().getType() == Material.PISTON_MOVING_PIECE){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes2));
					e.setCancelled(false);
					if(BroadcastMessageBlockBreak){
						who2 = who2.replace("[Player]", p.getName());
						Bukkit.broadcastMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));
					}else{
						who2 = who2.replace("[Player]", p.getName());
						plugin.CONSOLE.sendMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));	
					}
				}
				if(e.getBlock().getType() == Material.DISPENSER){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes2));
					e.setCancelled(false);
					if(BroadcastMessageBlockBreak){
						who2 = who2.replace("[Player]", p.getName());
						Bukkit.broadcastMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));
					}else{
						who2 = who2.replace("[Player]", p.getName());
						plugin.CONSOLE.sendMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));	
					}
				}
				if(e.getBlock().getType() == Material.DROPPER){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes2));
					e.setCancelled(false);
					if(BroadcastMessageBlockBreak){
						who2 = who2.replace("[Player]", p.getName());
						Bukkit.broadcastMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));
					}else{
						who2 = who2.replace("[Player]", p.getName());
						plugin.CONSOLE.sendMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));	
					}
				}
				if(e.getBlock().getType() == Material.REDSTONE_WIRE){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes2));
					e.setCancelled(false);
					if(BroadcastMessageBlockBreak){
						who2 = who2.replace("[Player]", p.getName());
						Bukkit.broadcastMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));
					}else{
						who2 = who2.replace("[Player]", p.getName());
						plugin.CONSOLE.sendMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));	
					}
				}
				// Both comparator states share one branch, so a powered and an unpowered
				// comparator get the same confirmation and announcement.
				if(e.getBlock().getType() == Material.REDSTONE_COMPARATOR_OFF || e.getBlock().getType() == Material.REDSTONE_COMPARATOR_ON){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + yes2));
					e.setCancelled(false);
					if(BroadcastMessageBlockBreak){
						who2 = who2.replace("[Player]", p.getName());
						Bukkit.broadcastMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));
					}else{
						who2 = who2.replace("[Player]", p.getName());
						plugin.CONSOLE.sendMessage (ChatColor.translateAlternateColorCodes('&', plugin.prefix+who2));	
					}
				}
			}else{
				// Refusal for breaks: the listed blocks stay in place and the player sees no2,
				// while unlisted types break normally and silently.
				if(e.getBlock().getType() == Material.TNT){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no2));
					e.setCancelled(true);
				}
				if(e.getBlock().getType() == Material.LAVA){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no2));
					e.setCancelled(true);
				}
				if(e.getBlock().getType() == Material.LAVA_BUCKET){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no2));
					e.setCancelled(true);
				}
				if(e.getBlock().getType() == Material.STATIONARY_LAVA){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no2));
					e.setCancelled(true);
				}
				if(e.getBlock().getType() == Material.PISTON_BASE){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no2));
					e.setCancelled(true);
				}
				if(e.getBlock().getType() == Material.PISTON_STICKY_BASE){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no2));
					e.setCancelled(true);
				}
				if(e.getBlock().getType() == Material.PISTON_EXTENSION){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no2));
					e.setCancelled(true);
				}
				if(e.getBlock().getType() == Material.PISTON_MOVING_PIECE){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no2));
					e.setCancelled(true);
				}
				if(e.getBlock().getType() == Material.DISPENSER){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no2));
					e.setCancelled(true);
				}
				if(e.getBlock().getType() == Material.DROPPER){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no2));
					e.setCancelled(true);
				}
				if(e.getBlock().getType() == Material.REDSTONE_WIRE){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no2));
					e.setCancelled(true);
				}
				// Both comparator states are refused together, matching the single combined allow
				// branch above.
				if(e.getBlock().getType() == Material.REDSTONE_COMPARATOR_OFF || e.getBlock().getType() == Material.REDSTONE_COMPARATOR_ON){
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.prefix + no2));
					e.setCancelled(true);
				}
			}
		}else{
			// The handler never sees a cancelled break, so with the switch off this leaves the
			// break as it is.
			e.setCancelled(false);
		}
	}
	
	/**
	 * Fills the live config with the plugin's default values and saves it. Neither handler calls
	 * this method, so the handlers read only what the config holds when the event fires.
	 */
	public void loadConfig() {
		 // With copyDefaults set, saving writes default values for keys the file lacks; without
		 // it, only keys already in the file would be saved.
		 plugin.getConfig().options().copyDefaults(true);
		 plugin.saveConfig();
		
	}
}
