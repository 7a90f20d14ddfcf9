// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.help;

import java.util.Map;
import java.util.TreeMap;

public class HelpMap {
	/** A topic for each command, named with its slash; names match in any case. */
	public final Map<String, HelpTopic> topics = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public HelpTopic getHelpTopic(String name) {
		return topics.get(name);
	}
}
