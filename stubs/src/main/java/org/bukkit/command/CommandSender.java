// Stand-in for Bukkit's CommandSender: the console or a player of one server; what it is sent is printed.
package org.bukkit.command;

import org.bukkit.Server;

public abstract class CommandSender {

	protected final Server server;
	private final String name;

	public CommandSender(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract boolean hasPermission(String permission);

	public void sendMessage(String message) {
		System.out.println("[" + server.getName() + "] " + name + " <- " + message);
	}

}
