// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.command;

public class PluginCommand extends Command {
	public final String usage;
	public CommandExecutor executor;

	public PluginCommand(String name, String usage, CommandExecutor executor) {
		super(name);
		this.usage = usage;
		this.executor = executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
