// Stand-in for Bukkit's ConsoleCommandSender: the server's console, which has every permission.
package org.bukkit.command;

import org.bukkit.Server;

public class ConsoleCommandSender extends CommandSender {

	public ConsoleCommandSender(Server server) {
		super(server, "CONSOLE");
	}

	@Override
	public boolean hasPermission(String permission) {
		return true;
	}

}
