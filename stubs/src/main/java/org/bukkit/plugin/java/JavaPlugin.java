// Stand-in for Bukkit's JavaPlugin: a plug-in's life, its server, commands and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {

	private Server server;
	private File configFile;
	private FileConfiguration config;
	private boolean enabled;

	// Called by the server that loads the plug-in, before onLoad
	public final void init(Server server, String name) {
		this.server = server;
		this.configFile = new File("plugins/" + name, "config.yml");
	}

	public void onLoad() {
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public final void setEnabled(boolean enabled) {
		if (this.enabled == enabled)
			return;
		this.enabled = enabled;
		if (enabled)
			this.onEnable();
		else
			this.onDisable();
	}

	public Server getServer() {
		return server;
	}

	/**
	 * Skips Bukkit's check that this plugin owns the command.
	 */
	public PluginCommand getCommand(String name) {
		return server.getPluginCommand(name);
	}

	public FileConfiguration getConfig() {
		if (config == null)
			this.reloadConfig();
		return config;
	}

	public void saveConfig() {
		try {
			this.getConfig().save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// The file's values over the defaults of the jar's config.yml
	public void reloadConfig() {
		config = new FileConfiguration(configFile, this.getClass().getResourceAsStream("/config.yml"));
	}

}
