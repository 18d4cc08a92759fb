// Stand-in for CraftBukkit 1.11's server: one server of the network, which loads the plug-in of plugin.yml and runs console lines.
package org.bukkit.craftbukkit.v1_11_R1;

import com.miguelmeep.dev.api.DevAPI;
import com.miguelmeep.dev.object.GlobalPlayer;
import com.mojang.authlib.GameProfile;
import com.solnozo.vortex.slave.AsyncPlayerQuitEvent;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import lilypad.client.connect.api.Connect;
import net.minecraft.server.v1_11_R1.MinecraftServer;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class CraftServer extends Server {

	private final MinecraftServer console = new MinecraftServer();
	private final CommandSender consoleSender = new ConsoleCommandSender(this);
	private JavaPlugin plugin;

	public CraftServer(String name, Connect connect) {
		super(name);
		if (connect != null)
			this.getServicesManager().register(Connect.class, connect, null, ServicePriority.Normal);
	}

	public MinecraftServer getServer() {
		return console;
	}

	// Creates the plug-in that plugin.yml on the class path names, with its commands, then loads and enables it
	@SuppressWarnings("unchecked")
	public void loadPlugin() throws Exception {
		Map<String, Object> description = new Yaml().load(this.getClass().getResourceAsStream("/plugin.yml"));
		for (Map.Entry<String, Map<String, Object>> command : ((Map<String, Map<String, Object>>)description.get("commands")).entrySet())
			commands.put(command.getKey(), new PluginCommand((String)command.getValue().get("usage")));
		plugin = (JavaPlugin)Class.forName((String)description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, (String)description.get("name"));
		Bukkit.setServer(this);
		plugin.onLoad();
		plugin.setEnabled(true);
	}

	// One console line: join NAME [UUID], quit NAME, op NAME, stop, or SENDER COMMAND ARGS... (SENDER: console or a player)
	public void run(String line) {
		// The static Bukkit facade is repointed at this server before each line so one process can
		// host several servers; real Bukkit allows setting it only once.
		Bukkit.setServer(this);
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
		case "join":
			this.join(words[1], words.length > 2 ? UUID.fromString(words[2]) : UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8)));
			break;
		case "quit":
			Player player = players.remove(words[1].toLowerCase());
			if (player != null) {
				DevAPI.removePlayer(player.getName());
				this.getPluginManager().callEvent(new AsyncPlayerQuitEvent(player));
			}
			break;
		case "op":
			GameProfile profile = console.getUserCache().getProfile(words[1]);
			if (profile == null) {
				consoleSender.sendMessage("That player does not exist");
			} else {
				this.getOperators().add(profile.getId());
				consoleSender.sendMessage("Made " + profile.getName() + " a server operator");
			}
			break;
		case "stop":
			plugin.setEnabled(false);
			break;
		default:
			CommandSender sender = words[0].equals("console") ? consoleSender : this.getPlayerExact(words[0]);
			PluginCommand command = words.length > 1 ? this.getPluginCommand(words[1]) : null;
			if (sender == null || command == null)
				consoleSender.sendMessage("Unknown sender or command: " + line);
			else
				command.execute(sender, words[1], Arrays.copyOfRange(words, 2, words.length));
		}
	}

	private void join(String name, UUID uuid) {
		// Pre-login and login events fire here in turn on the calling thread, unlike Bukkit, which
		// fires AsyncPlayerPreLoginEvent on a network thread; no PlayerJoinEvent follows, and a
		// kick is only printed.
		AsyncPlayerPreLoginEvent preLogin = new AsyncPlayerPreLoginEvent(name, uuid);
		this.getPluginManager().callEvent(preLogin);
		String kickMessage = preLogin.getKickMessage();
		if (preLogin.getLoginResult() == AsyncPlayerPreLoginEvent.Result.ALLOWED) {
			Player player = new Player(this, name, uuid);
			PlayerLoginEvent login = new PlayerLoginEvent(player);
			this.getPluginManager().callEvent(login);
			if (login.getResult() == PlayerLoginEvent.Result.ALLOWED) {
				players.put(name.toLowerCase(), player);
				DevAPI.addPlayer(new GlobalPlayer(name, this.getName()));
				return;
			}
			kickMessage = login.getKickMessage();
		}
		System.out.println("[" + this.getName() + "] " + name + " kicked: " + kickMessage);
	}

}
