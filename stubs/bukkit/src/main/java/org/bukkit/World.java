// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit;

public class World {
	public void playEffect(Location location, Effect effect, int data) {
		Bukkit.server.out.println("[world] effect " + effect + " " + data + " at " + location);
	}
}
