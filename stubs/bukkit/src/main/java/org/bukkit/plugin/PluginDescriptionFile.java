// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.plugin;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A plug-in's plugin.yml. */
public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	public PluginDescriptionFile(Map<String, Object> yml) {
		this.yml = yml;
	}

	public String getName() {
		return (String) yml.get("name");
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	public String getMain() {
		return (String) yml.get("main");
	}

	@SuppressWarnings("unchecked")
	public List<String> getAuthors() {
		// Only the authors key is read, giving null when absent; Bukkit also merges author and
		// returns an empty list.
		return (List<String>) yml.get("authors");
	}

	public String getWebsite() {
		return (String) yml.get("website");
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		Object commands = yml.get("commands");
		return commands == null ? Collections.<String, Map<String, Object>>emptyMap() : (Map<String, Map<String, Object>>) commands;
	}
}
