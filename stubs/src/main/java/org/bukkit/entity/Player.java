// Stand-in for Bukkit's Player: an online player, who has every permission when an operator and none otherwise.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private final UUID uniqueId;

	public Player(Server server, String name, UUID uniqueId) {
		super(server, name);
		this.uniqueId = uniqueId;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	@Override
	public boolean hasPermission(String permission) {
		// Bukkit would also grant non-operators permissions that default to true.
		return server.getOperators().contains(uniqueId);
	}

}
