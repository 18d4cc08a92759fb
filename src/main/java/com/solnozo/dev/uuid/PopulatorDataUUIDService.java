/*
 * Adds login-time record keeping and in-memory caches to the database lookups. During async
 * pre-login it creates or renames the player's data row and inserts or refreshes a history row,
 * then holds the result in maps keyed by UUID and lowercase name. The monitor handlers drop that
 * entry if login is denied, or move it into the per-player map once login succeeds; quit removes
 * it. Lookups check pending logins first, then online players, then the database.
 */
package com.solnozo.dev.uuid;

import com.solnozo.dev.database.Database;
import com.solnozo.dev.util.LangUtils;
import com.solnozo.vortex.slave.AsyncPlayerQuitEvent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerLoginEvent;

public class PopulatorDataUUIDService extends DataUUIDService implements Listener {
	
	/**
	 * Kept here because the parent's field is private.
	 */
	private Database database;
	
	/**
	 * These entries live only between pre-login and login.
	 */
	private Map<UUID, UUIDMeta> loginByUuid = new ConcurrentHashMap<>();
	private Map<String, UUIDMeta> loginByName = new ConcurrentHashMap<>();
	private Map<Player, UUIDMeta> players = new ConcurrentHashMap<>();
	
	public PopulatorDataUUIDService(Database database, String dataTable, String dataHistoryTable) {
		super(database, dataTable, dataHistoryTable);
		this.database = database;
	}
	
	@Override
	public UUIDMeta getMeta(CommandSender sender) {
		if (sender instanceof Player)
			return this.getMeta((Player)sender);
		else if (sender instanceof ConsoleCommandSender)
			return super.getMeta(sender);
		return null;
	}
	
	@Override
	public UUIDMeta getMeta(Player player) {
		// A player still in the login window is served from the pending map, because they are not
		// in players yet.
		if (loginByUuid.containsKey(player.getUniqueId()))
			return loginByUuid.get(player.getUniqueId());
		return players.get(player);
	}
	
	@Override
	public UUIDMeta lookupMeta(UUID uuid) {
		if (loginByUuid.containsKey(uuid))
			return loginByUuid.get(uuid);
		Player player = Bukkit.getPlayer(uuid);
		if (player != null)
			return players.get(player);
		return super.lookupMeta(uuid);
	}
	
	@Override
	public UUIDMeta lookupMeta(String name) {
		// Pending names are stored lowercased, so this check ignores case, while the online check
		// below needs the exact name.
		if (loginByName.containsKey(name.toLowerCase()))
			return loginByName.get(name.toLowerCase());
		Player player = Bukkit.getPlayerExact(name);
		if (player != null)
			return players.get(player);
		return super.lookupMeta(name);
	}
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void onAsyncPlayerPreLogin(AsyncPlayerPreLoginEvent e) {
		UUID uuid = e.getUniqueId();
		String name = e.getName();
		// Calls this class's override, so a cached or online record is used before the database is
		// queried.
		UUIDMeta lastUuidMeta = this.lookupMeta(uuid);
		UUIDMeta uuidMeta = null;
		
		if (lastUuidMeta == null) {
			
			Connection connection = null;
			PreparedStatement statement = null;
			ResultSet result = null;
			try {
				connection = database.getConnection();
				// First time this UUID is seen: insert a row and read the new id from the
				// generated keys.
				statement = connection.prepareStatement("INSERT INTO " + this.getDataTable() + " (uuid_upper_bits, uuid_lower_bits, name, update_time) VALUES (?, ?, ?, NOW());", Statement.RETURN_GENERATED_KEYS);
				statement.setLong(1, uuid.getMostSignificantBits());
				statement.setLong(2, uuid.getLeastSignificantBits());
				statement.setString(3, name);
				if (statement.executeUpdate() > 0) {
					result = statement.getGeneratedKeys();
					if (result.next())
						uuidMeta = new UUIDMeta(result.getInt(1), uuid, name);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			} finally {
				LangUtils.close(connection, statement, result);
			}
			
		} else {
			
			Connection connection = null;
			PreparedStatement statement = null;
			try {
				connection = database.getConnection();
				// Known UUID: update the row in place, so its id stays the same while the name may
				// change.
				statement = connection.prepareStatement("UPDATE " + this.getDataTable() + " SET name = ?, update_time = NOW() WHERE id = ?;");
				statement.setString(1, name);
				statement.setInt(2, lastUuidMeta.getDataId());
				if (statement.executeUpdate() > 0)
					uuidMeta = new UUIDMeta(lastUuidMeta.getDataId(), uuid, name);
			} catch (Exception e1) {
				e1.printStackTrace();
			} finally {
				LangUtils.close(connection, statement);
			}
			
		}
		
		// A failed write in either branch leaves uuidMeta null, and the player is refused.
		if (uuidMeta == null) {
			e.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, "Internal server error (0x01)");
			return;
		}

		// With an unchanged name the newest history row is refreshed; a new player or a renamed
		// one gets a new row. Example: Alex renaming to Sam inserts (id, Sam) and leaves Alex's
		// row untouched.
		if (lastUuidMeta != null && lastUuidMeta.getName().equals(name)) {
			
			Connection connection = null;
			PreparedStatement statement = null;
			try {
				connection = database.getConnection();
				statement = connection.prepareStatement("UPDATE " + this.getDataHistoryTable() + " SET update_time = NOW() WHERE " +
						"uuid_id = ? AND name = ? ORDER BY update_time DESC LIMIT 1;");
				statement.setLong(1, uuidMeta.getDataId());
				statement.setString(2, name);
				statement.executeUpdate();
			} catch (Exception e1) {
				e1.printStackTrace();
			} finally {
				LangUtils.close(connection, statement);
			}
			
		} else {
			
			Connection connection = null;
			PreparedStatement statement = null;
			try {
				connection = database.getConnection();
				statement = connection.prepareStatement("INSERT INTO " + this.getDataHistoryTable() + " (uuid_id, name, insert_time, update_time) VALUES (?, ?, NOW(), NOW());");
				statement.setLong(1, uuidMeta.getDataId());
				statement.setString(2, name);
				statement.executeUpdate();
			} catch (Exception e1) {
				e1.printStackTrace();
			} finally {
				LangUtils.close(connection, statement);
			}
			
		}
		
		loginByUuid.put(uuid, uuidMeta);
		loginByName.put(name.toLowerCase(), uuidMeta);
	}
	
	/**
	 * Runs after the other handlers have decided; a denied pre-login removes the pending entry so
	 * it is not left behind.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = false)
	public void onAsyncPlayerPreLoginMonitor(AsyncPlayerPreLoginEvent e) {
		if (e.getLoginResult() == AsyncPlayerPreLoginEvent.Result.ALLOWED)
			return;
		loginByUuid.remove(e.getUniqueId());
		loginByName.remove(e.getName().toLowerCase());
	}
	
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = false)
	public void onPlayerLogin(PlayerLoginEvent e) {
		// The pending entry is removed whether or not login is allowed, and it moves into players
		// only when login is allowed.
		UUIDMeta meta = loginByUuid.remove(e.getPlayer().getUniqueId());
		loginByName.remove(e.getPlayer().getName().toLowerCase());
		if (e.getResult() != PlayerLoginEvent.Result.ALLOWED)
			return;
		if (meta == null) {
			e.disallow(PlayerLoginEvent.Result.KICK_OTHER, "Internal server error (0x02)");
			return;
		}
		players.put(e.getPlayer(), meta);
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerQuit(AsyncPlayerQuitEvent e) {
		players.remove(e.getPlayer());
	}

}
