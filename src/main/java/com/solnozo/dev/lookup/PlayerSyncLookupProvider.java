/*
 * Rebuilds the lookup data from DevAPI's global player list on each call and returns unmodifiable
 * wrappers so callers cannot change it.
 */
package com.solnozo.dev.lookup;

import com.miguelmeep.dev.api.DevAPI;
import com.miguelmeep.dev.object.GlobalPlayer;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PlayerSyncLookupProvider implements PlayerLookupProvider {

	@Override
	public Set<String> getPlayers() {
		return Collections.unmodifiableSet(DevAPI.getGlobalList());
	}

	@Override
	public Map<String, String> getPlayersToServer() {
		HashMap<String, String> all = new HashMap<>();
		for (GlobalPlayer gp : DevAPI.getGlobalPlayers())
			all.put(gp.getName(), gp.getServer());
		return Collections.unmodifiableMap(all);
	}

	@Override
	public Map<String, Set<String>> getServerToPlayers() {
		// Groups players by server, creating each server's set the first time that server appears;
		// for example, A and B on hub give hub -> {A, B}.
		HashMap<String, HashSet<String>> all = new HashMap<>();
		for (GlobalPlayer gp : DevAPI.getGlobalPlayers()) {
			if (!all.containsKey(gp.getServer()))
				all.put(gp.getServer(), new HashSet<>());
			all.get(gp.getServer()).add(gp.getName());
		}
		return Collections.unmodifiableMap(all);
	}

}
