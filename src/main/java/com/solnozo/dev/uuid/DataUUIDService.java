/*
 * Resolves player identity records (row id, UUID, name) from a database table that stores each
 * UUID as two signed longs in uuid_upper_bits and uuid_lower_bits. Each lookup borrows a
 * connection, runs one parameterised query that takes the newest matching row by update_time, and
 * closes its resources through LangUtils. A player is resolved by UUID, the console gets a fixed
 * record, and any other sender gets null. A missing row or any exception gives null.
 */
package com.solnozo.dev.uuid;

import com.solnozo.dev.database.Database;
import com.solnozo.dev.util.LangUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class DataUUIDService implements UUIDService {
	
	/**
	 * Fixed record returned for the console without touching the database.
	 */
	private final static UUIDMeta consoleUUIDMeta = new UUIDMeta(0, new UUID(0, 0), "*CONSOLE*");
	
	private Database database;
	private String dataTable;
	private String dataHistoryTable;
	
	public DataUUIDService(Database database, String dataTable, String dataHistoryTable) {
		this.database = database;
		this.dataTable = dataTable;
		this.dataHistoryTable = dataHistoryTable;
	}
	
	@Override
	public UUIDMeta getMeta(CommandSender sender) {
		return sender instanceof Player ? this.getMeta((Player)sender) : (sender instanceof ConsoleCommandSender ? consoleUUIDMeta : null);
	}
	
	@Override
	public UUIDMeta getMeta(Player player) {
		return this.lookupMeta(player.getUniqueId());
	}

	@Override
	public UUIDMeta lookupMeta(UUID uuid) {
		// id, name
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet result = null;
		try {
			connection = database.getConnection();
			// The table name is concatenated into the SQL, while the two UUID halves are bound as
			// parameters; the other lookups rebuild the UUID from the same two columns.
			statement = connection.prepareStatement("SELECT id, name FROM " + dataTable + " WHERE uuid_upper_bits = ? AND uuid_lower_bits = ? ORDER BY update_time DESC LIMIT 1;");
			statement.setLong(1, uuid.getMostSignificantBits());
			statement.setLong(2, uuid.getLeastSignificantBits());
			result = statement.executeQuery();
			if (!result.next())
				return null;
			return new UUIDMeta(result.getInt(1), uuid, result.getString(2));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early returns, so each borrowed connection is
			// handed to LangUtils.close.
			LangUtils.close(connection, statement, result);
		}
		return null;
	}
	
	@Override
	public UUIDMeta lookupMeta(String name) {
		// id, uuid
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet result = null;
		try {
			connection = database.getConnection();
			// When several UUIDs have used one name, the row with the latest update_time wins.
			statement = connection.prepareStatement("SELECT id, uuid_upper_bits, uuid_lower_bits, name FROM " + dataTable + " WHERE name = ? ORDER BY update_time DESC LIMIT 1;");
			statement.setString(1, name);
			result = statement.executeQuery();
			if (!result.next())
				return null;
			return new UUIDMeta(result.getInt(1), new UUID(result.getLong(2), result.getLong(3)), result.getString(4));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			LangUtils.close(connection, statement, result);
		}
		return null;
	}
	
	@Override
	public String getDataTable() {
		return this.dataTable;
	}

	@Override
	public String getDataHistoryTable() {
		return this.dataHistoryTable;
	}

	@Override
	public UUIDMeta lookupMeta(int id) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet result = null;
		try {
			connection = database.getConnection();
			statement = connection.prepareStatement("SELECT id, uuid_upper_bits, uuid_lower_bits, name FROM " + dataTable + " WHERE id = ? ORDER BY update_time DESC LIMIT 1;");
			statement.setInt(1, id);
			result = statement.executeQuery();
			if (!result.next())
				return null;
			return new UUIDMeta(result.getInt(1), new UUID(result.getLong(2), result.getLong(3)), result.getString(4));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			LangUtils.close(connection, statement, result);
		}
		return null;
	}

}
