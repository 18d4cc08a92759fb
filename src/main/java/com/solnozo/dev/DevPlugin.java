/*
 * Bukkit plugin entry point that wires the shared services together. On load it writes default
 * config keys to disk. On enable it finds the registered Connect provider and builds the database,
 * player lookup, cross-server chat and UUID services, registering each with the services manager
 * under its interface. If no Connect provider is registered, enabling stops before anything else
 * is created, so onDisable must cope with null fields. onDisable closes chat before the database
 * and clears both references even if closing throws.
 */
package com.solnozo.dev;

import com.solnozo.dev.chat.ChatMessage;
import com.solnozo.dev.chat.ChatMessageCommand;
import com.solnozo.dev.database.Database;
import com.solnozo.dev.database.MySQLPoolDatabase;
import com.solnozo.dev.lookup.PlayerLookupService;
import com.solnozo.dev.lookup.PlayerSyncLookupProvider;
import com.solnozo.dev.uuid.PopulatorDataUUIDService;
import com.solnozo.dev.uuid.UUIDService;
import com.solnozo.dev.uuid.nms.NMSUserCache;

import lilypad.client.connect.api.Connect;

import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class DevPlugin extends JavaPlugin {
	
	private Connect connect;
	private ChatMessage chatMessage;
	private Database database;

	@Override
	public void onLoad() {
		// copyDefaults, then save and reload, writes any missing default keys into the config file
		// so the database settings can be read in onEnable.
		super.getConfig().options().copyDefaults(true);
		super.saveConfig();
		super.reloadConfig();
	}
	
	@Override
	public void onEnable() {
		RegisteredServiceProvider<Connect> registration = super.getServer().getServicesManager().getRegistration(Connect.class);
		connect = registration == null ? null : registration.getProvider();
		if (connect == null) {
			System.out.println("Could not find applicable connect api");
			super.setEnabled(false);
			return;
		}
		// Credentials come from the config's database section; the final argument, 10, is passed
		// as the pool size.
		database = new MySQLPoolDatabase(super.getConfig().getString("database.url"), super.getConfig().getString("database.username"), super.getConfig().getString("database.password"), 10);
		super.getServer().getServicesManager().register(Database.class, database, this, ServicePriority.Normal);
		PlayerLookupService playerLookupService = new PlayerLookupService(new PlayerSyncLookupProvider());
		super.getServer().getServicesManager().register(PlayerLookupService.class, playerLookupService, this, ServicePriority.Normal);
		chatMessage = new ChatMessage(super.getServer(), connect, playerLookupService);
		super.getServer().getServicesManager().register(ChatMessage.class, chatMessage, this, ServicePriority.Normal);
		super.getCommand("devmsg").setExecutor(new ChatMessageCommand(chatMessage));
		// uuid and uuid_history are the current and history table names; the service is also
		// registered as an event listener because its login handlers fill its caches.
		PopulatorDataUUIDService uuidService = new PopulatorDataUUIDService(database, "uuid", "uuid_history");
		super.getServer().getPluginManager().registerEvents(uuidService, this);
		super.getServer().getServicesManager().register(UUIDService.class, uuidService, this, ServicePriority.Normal);
		try {
			// A failure here only prints a stack trace; the plugin stays enabled with the UUID
			// service still registered.
			NMSUserCache.inject(super.getServer(), uuidService);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDisable() {
		try {
			if (chatMessage != null)
				chatMessage.close();
			if (database != null)
				database.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			chatMessage = null;
			database = null;
		}
	}

}
