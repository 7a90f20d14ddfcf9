// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerLoginEvent extends Event {
	public enum Result {
		ALLOWED, KICK_FULL, KICK_WHITELIST
	}

	/**
	 * Result is fixed here, while Bukkit lets listeners change it with setResult.
	 */
	private final Result result;
	private String kickMessage;

	public PlayerLoginEvent(Player player, Result result, String kickMessage) {
		super(player);
		this.result = result;
		this.kickMessage = kickMessage;
	}

	public Result getResult() {
		return result;
	}

	public String getKickMessage() {
		return kickMessage;
	}

	public void setKickMessage(String kickMessage) {
		this.kickMessage = kickMessage;
	}
}
