/*
 * Source of the network-wide player list and of player-to-server mappings in both directions.
 */
package com.solnozo.dev.lookup;

import java.util.Map;
import java.util.Set;

public interface PlayerLookupProvider {
	
	Set<String> getPlayers();
	
	Map<String, String> getPlayersToServer();
	
	Map<String, Set<String>> getServerToPlayers();

}
