/*
 * Contract for resolving identity records from a sender, player, UUID, name or row id, and for
 * naming the tables those records live in.
 */
package com.solnozo.dev.uuid;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public interface UUIDService {
	
	UUIDMeta getMeta(CommandSender sender);
	
	UUIDMeta getMeta(Player player);
	
	UUIDMeta lookupMeta(UUID uuid);
	
	UUIDMeta lookupMeta(String name);
	
	UUIDMeta lookupMeta(int id);
	
	String getDataTable();
	
	String getDataHistoryTable();

}
