// Stand-in for Bukkit's PluginCommand: a plugin.yml command, run through its executor.
package org.bukkit.command;

public class PluginCommand extends Command {

	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String usage) {
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	// A false answer from the executor shows the sender the usage
	public void execute(CommandSender sender, String label, String[] args) {
		if (!executor.onCommand(sender, this, label, args) && usage != null)
			sender.sendMessage(usage.replace("<command>", label));
	}

}
