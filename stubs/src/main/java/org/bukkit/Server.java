// Stand-in for Bukkit's Server: its online players, operators, services, listeners and plug-in commands.
package org.bukkit;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public class Server {

	protected final Map<String, Player> players = new ConcurrentHashMap<>();
	protected final Map<String, PluginCommand> commands = new HashMap<>();
	private final Set<UUID> operators = new HashSet<>();
	private final ServicesManager servicesManager = new ServicesManager();
	private final PluginManager pluginManager = new PluginManager();
	private final String name;

	public Server(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/**
	 * This is the live, modifiable set of UUIDs that CraftServer's op line adds to, unlike Bukkit,
	 * whose getOperators gives OfflinePlayer objects.
	 */
	public Set<UUID> getOperators() {
		return operators;
	}

	public Player getPlayerExact(String name) {
		return players.get(name.toLowerCase());
	}

	public Player getPlayer(UUID id) {
		for (Player player : players.values())
			if (player.getUniqueId().equals(id))
				return player;
		return null;
	}

}
