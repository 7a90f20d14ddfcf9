// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	/** Granted permission nodes; an op holds every node. */
	public final Set<String> permissions = new HashSet<>();
	private final String name;
	private Location location;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean op, flying, allowFlight;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().out.println("[" + name + "] " + message);
	}

	/**
	 * Only prints the sound; the location, volume and pitch are ignored.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sendMessage("sound " + sound);
	}

	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	/** Throws, as Bukkit does, when asked to fly without allow-flight. */
	public void setFlying(boolean flying) {
		if (flying && !allowFlight) {
			throw new IllegalArgumentException("Cannot make " + name + " fly without allow-flight");
		}
		this.flying = flying;
	}

	/**
	 * Turning allow-flight off leaves flying as it is, unlike Bukkit, which also stops a flying
	 * player.
	 */
	public void setAllowFlight(boolean allowFlight) {
		this.allowFlight = allowFlight;
	}

	@Override
	public String toString() {
		return name + " at " + location + ", " + gameMode + ", op " + op + ", flying " + flying + ", allow-flight " + allowFlight;
	}
}
