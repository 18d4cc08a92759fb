// Stand-in for PlayerSync's GlobalPlayer: a player of the network and the server they are on.
package com.miguelmeep.dev.object;

public class GlobalPlayer {

	private final String name;
	private final String server;

	public GlobalPlayer(String name, String server) {
		this.name = name;
		this.server = server;
	}

	public String getName() {
		return name;
	}

	public String getServer() {
		return server;
	}

}
