// Stand-in for PlayerSync's API: the network-wide player list, kept by the host as players join and quit.
package com.miguelmeep.dev.api;

import com.miguelmeep.dev.object.GlobalPlayer;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DevAPI {

	private static final Map<String, GlobalPlayer> players = new ConcurrentHashMap<>();

	public static void addPlayer(GlobalPlayer player) {
		players.put(player.getName(), player);
	}

	public static void removePlayer(String name) {
		players.remove(name);
	}

	public static Set<String> getGlobalList() {
		return players.keySet();
	}

	public static Collection<GlobalPlayer> getGlobalPlayers() {
		return players.values();
	}

}
