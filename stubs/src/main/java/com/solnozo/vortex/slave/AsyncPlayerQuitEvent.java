// Stand-in for Vortex's AsyncPlayerQuitEvent: a player has left the server.
package com.solnozo.vortex.slave;

import org.bukkit.entity.Player;

public class AsyncPlayerQuitEvent {

	private final Player player;

	public AsyncPlayerQuitEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

}
