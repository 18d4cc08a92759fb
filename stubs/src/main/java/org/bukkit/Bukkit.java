// Stand-in for Bukkit's static facade: it answers for the server the host is running a line on.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public final class Bukkit {

	private static Server server;

	public static void setServer(Server server) {
		// Can be replaced here; Bukkit's throws once a server is set.
		Bukkit.server = server;
	}

	public static Player getPlayer(UUID id) {
		return server.getPlayer(id);
	}

	public static Player getPlayerExact(String name) {
		return server.getPlayerExact(name);
	}

}
