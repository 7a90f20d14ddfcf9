// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.event;

import org.bukkit.entity.Player;

/** Every event the plug-in takes comes from a player and may be cancelled. */
public abstract class Event {
	private final Player player;
	private boolean cancelled;

	protected Event(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
