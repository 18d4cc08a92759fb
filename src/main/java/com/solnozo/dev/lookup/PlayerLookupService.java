/*
 * Query layer over a PlayerLookupProvider that adds fuzzy name matching.
 */
package com.solnozo.dev.lookup;

import java.util.Set;

public class PlayerLookupService {
	
	private PlayerLookupProvider provider;
	
	public PlayerLookupService(PlayerLookupProvider provider) {
		this.provider = provider;
	}
	
	/**
	 * Tries an exact match first, then a case-insensitive equal name, and otherwise returns the
	 * last player whose name contains the search text, ignoring case. Example: searching "ste"
	 * among Steve and Stella returns whichever of the two the set yields last. Returns null if no
	 * name matches.
	 */
	public String lookupPlayer(String search) {
		Set<String> players = this.provider.getPlayers();
		if (players.contains(search))
			return search;
		String candidate = null;
		for (String player : players) {
			if (!player.toLowerCase().contains(search.toLowerCase()))
				continue;
			if (player.equalsIgnoreCase(search))
				return player;
			candidate = player;
		}
		return candidate;
	}
	
	public String getServerByPlayer(String player) {
		return this.provider.getPlayersToServer().get(player);
	}
	
	public Set<String> getPlayersByServer(String server) {
		return this.provider.getServerToPlayers().get(server);
	}
	
	public Set<String> getServers() {
		return this.provider.getServerToPlayers().keySet();
	}
	
	public PlayerLookupProvider getProvider() {
		return this.provider;
	}

}
