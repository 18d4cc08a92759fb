/*
 * Each test builds one or more CraftServer instances with start, drives them through console lines
 * passed to run, and checks what they print (captured by output) or the services the plugin
 * registers (fetched by service and query). The servers talk through the static Connect network
 * and share the static DevAPI player list and the configured database. Tests leave their servers
 * and players in place afterwards. Random names from name keep the servers, players and rows of
 * different tests from colliding.
 */
package com.solnozo.dev;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.solnozo.dev.chat.ChatMessage;
import com.solnozo.dev.database.Database;
import com.solnozo.dev.database.MySQLPoolDatabase;
import com.solnozo.dev.database.PoolDatabase;
import com.solnozo.dev.lookup.PlayerLookupService;
import com.solnozo.dev.uuid.UUIDMeta;
import com.solnozo.dev.uuid.UUIDService;
import com.solnozo.dev.uuid.nms.NMSUserCache;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import lilypad.client.connect.api.Connect;
import lilypad.client.connect.api.request.impl.MessageRequest;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_11_R1.CraftServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

// Each test runs DevPlugin as the stand-in server loads it, against the MariaDB of config.yml
class DevPluginTest {

	/**
	 * Like Runnable but allowed to throw checked exceptions, so output can wrap calls such as
	 * loadPlugin or Connect.request.
	 */
	interface Lines {
		void run() throws Exception;
	}

	/**
	 * T followed by the first 8 hex digits of a random UUID, 9 characters in all; appending an x,
	 * as some tests do, still gives a fresh name.
	 */
	private static String name() {
		return "T" + UUID.randomUUID().toString().substring(0, 8);
	}

	// A server with its Connect and DevPlugin, as the console starts it
	private static CraftServer start() throws Exception {
		// The server and its Connect share one name, which is how a MessageRequest addressed to
		// getName() finds this server's listeners.
		String name = name();
		CraftServer server = new CraftServer(name, new Connect(name));
		server.loadPlugin();
		return server;
	}

	// What the servers print while the lines run
	private static String output(Lines lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush and UTF-8 on both the writing and the decoding side keep the section sign of
		// translated colour codes intact in the captured text.
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			lines.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString("UTF-8");
	}

	private static <T> T service(CraftServer server, Class<T> service) {
		// A service that is not registered gives a null registration, as the last assertion of the
		// first test expects, so this throws NullPointerException rather than returning null.
		return server.getServicesManager().getRegistration(service).getProvider();
	}

	private static List<String> query(CraftServer server, String sql) throws Exception {
		List<String> values = new ArrayList<>();
		// Resources close in reverse order, the result set first and then the connection; each row
		// contributes only its first column as a string, so the SQL must select the wanted value
		// first.
		try (Connection connection = service(server, Database.class).getConnection(); ResultSet result = connection.createStatement().executeQuery(sql)) {
			while (result.next())
				values.add(result.getString(1));
		}
		return values;
	}

	@Test
	void enablesWithConnectAndDisablesWithout() throws Exception {
		CraftServer hub = start();
		for (Class<?> service : Arrays.asList(Database.class, PlayerLookupService.class, ChatMessage.class, UUIDService.class))
			assertNotNull(hub.getServicesManager().getRegistration(service));
		// The plugin must have replaced the server's user cache with its own NMSUserCache, which
		// the op line and the user-cache test rely on.
		assertTrue(hub.getServer().getUserCache() instanceof NMSUserCache);
		String alice = name();
		hub.run("join " + alice);
		hub.run("stop");
		// After stop the plugin is disabled, so a chat-channel message for a player still online
		// must print nothing; the payload is the name, a NUL character, then the text.
		assertEquals("", output(() -> new Connect(name()).request(new MessageRequest(hub.getName(), "zmgDevChatMsg", alice + "\0late"))));

		// A null Connect means none is registered as a service; the plugin must report that and
		// register no services.
		CraftServer alone = new CraftServer(name(), null);
		assertEquals("Could not find applicable connect api\n", output(alone::loadPlugin));
		assertNull(alone.getServicesManager().getRegistration(Database.class));
	}

	@Test
	void devmsgReachesPlayersHereAndOnOtherServers() throws Exception {
		CraftServer hub = start(), lobby = start();
		String alice = name(), bob = name();
		hub.run("join " + alice);
		lobby.run("join " + bob);
		// Op resolves the name through the server's user cache, whose NMS lookup here returns
		// null, so alice becomes an operator only through the plugin's cache.
		hub.run("op " + alice);
		String out = output(() -> {
			// Expected: &a becomes a section sign while &z, not a colour code, stays; the message
			// crosses to bob on lobby.
			hub.run(alice + " devmsg " + bob + " &aHello &zthere");
			// Upper-case &C is translated too, because the colour pattern ignores case.
			hub.run("console devmsg " + alice + " &Cfrom console");
			// Bob is not an operator and so has no permission; the expected reply is the usage
			// line instead of delivery.
			lobby.run(bob + " devmsg " + alice + " no permission");
			// No message text, so alice gets the usage line with <command> replaced by the label
			// devmsg.
			hub.run(alice + " devmsg " + bob);
			// A recipient on no server must print nothing at all, not even to the console.
			hub.run("console devmsg " + name() + " to nobody");
		});
		// Only the recipients' lines and the usage replies appear, so senders get no confirmation.
		assertEquals("[" + lobby.getName() + "] " + bob + " <- \u00A7aHello &zthere\n"
				+ "[" + hub.getName() + "] " + alice + " <- \u00A7Cfrom console\n"
				+ "[" + lobby.getName() + "] " + bob + " <- /devmsg <player> <message>\n"
				+ "[" + hub.getName() + "] " + alice + " <- /devmsg <player> <message>\n", out);
	}

	@Test
	void receivesMessagesOnItsChannelForPlayersHere() throws Exception {
		CraftServer hub = start();
		String alice = name();
		hub.run("join " + alice);
		Connect other = new Connect(name());
		String out = output(() -> {
			other.request(new MessageRequest(hub.getName(), "zmgDevChatMsg", alice + "\0hello"));
			// Same player but another channel: this one must be ignored.
			other.request(new MessageRequest(hub.getName(), "otherChannel", alice + "\0other channel"));
			// Right channel but a player not on this server: dropped without output.
			other.request(new MessageRequest(hub.getName(), "zmgDevChatMsg", name() + "\0not here"));
		});
		assertEquals("[" + hub.getName() + "] " + alice + " <- hello\n", out);
	}

	@Test
	void looksUpPlayersInPlayerSyncsList() throws Exception {
		CraftServer hub = start();
		String alice = name();
		hub.run("join " + alice);
		PlayerLookupService lookup = service(hub, PlayerLookupService.class);
		assertEquals(alice, lookup.lookupPlayer(alice));
		// Matching ignores case.
		assertEquals(alice, lookup.lookupPlayer(alice.toUpperCase()));
		// substring(2) drops the first two characters, e.g. Tab12cd34 gives b12cd34, so a part
		// found inside a name still resolves to the full name.
		assertEquals(alice, lookup.lookupPlayer(alice.substring(2)));
		// A fresh name that matches no one gives null.
		assertNull(lookup.lookupPlayer(name()));
		assertEquals(hub.getName(), lookup.getServerByPlayer(alice));
		// start gives every server a new name, so players of other tests never share this one.
		assertEquals(Collections.singleton(alice), lookup.getPlayersByServer(hub.getName()));
		// Servers from other tests may be listed too, so only membership is checked.
		assertTrue(lookup.getServers().contains(hub.getName()));
		// Notch2pjd comes first in PlayerSync's list, yet the exact name wins
		hub.run("join Notch2pjd");
		hub.run("join Notch");
		assertEquals("Notch", lookup.lookupPlayer("NOTCH"));
	}

	@Test
	void tracksUuidsAndNamesAtLogin() throws Exception {
		CraftServer hub = start();
		UUIDService uuids = service(hub, UUIDService.class);
		UUID uuid = UUID.randomUUID();
		String alice = name(), renamed = alice + "x";
		hub.run("join " + alice + " " + uuid);
		Player player = hub.getPlayerExact(alice);
		hub.run("quit " + alice);
		// The player object outlives the quit, but the service must have dropped its meta on the
		// quit event.
		assertNull(uuids.getMeta(player));
		hub.run("join " + alice + " " + uuid);
		hub.run("quit " + alice);
		hub.run("join " + renamed + " " + uuid);
		// A UUID is stored as two signed 64-bit halves, with the most significant bits in
		// uuid_upper_bits.
		String where = " WHERE uuid_upper_bits = " + uuid.getMostSignificantBits() + " AND uuid_lower_bits = " + uuid.getLeastSignificantBits();
		// The uuid row keeps only the latest name, while uuid_history keeps every name seen;
		// sorted by name, alice comes before alice plus x.
		assertEquals(Arrays.asList(renamed), query(hub, "SELECT name FROM uuid" + where));
		assertEquals(Arrays.asList(alice, renamed), query(hub, "SELECT name FROM uuid_history WHERE uuid_id = (SELECT id FROM uuid" + where + ") ORDER BY name"));

		// Closing this server's Database makes the login lookup fail, which must kick the player
		// with the generic error instead of letting them in.
		service(hub, Database.class).close();
		String bob = name();
		assertEquals("[" + hub.getName() + "] " + bob + " kicked: Internal server error (0x01)\n", output(() -> hub.run("join " + bob)));
	}

	@Test
	void uuidServiceAnswersFromLoginsAndTheDatabase() throws Exception {
		CraftServer hub = start();
		UUIDService uuids = service(hub, UUIDService.class);
		UUIDMeta console = uuids.getMeta(new ConsoleCommandSender(hub));
		assertEquals(Arrays.asList(0, new UUID(0, 0), "*CONSOLE*"), Arrays.asList(console.getDataId(), console.getUUID(), console.getName()));
		UUID uuid = UUID.randomUUID();
		String alice = name();
		hub.run("join " + alice + " " + uuid);
		UUIDMeta online = uuids.getMeta(hub.getPlayerExact(alice));
		assertEquals(Arrays.asList(uuid, alice), Arrays.asList(online.getUUID(), online.getName()));
		// While the player is online, lookups by UUID and by name return the very same instance
		// held for the player.
		assertSame(online, uuids.lookupMeta(uuid));
		assertSame(online, uuids.lookupMeta(alice));
		hub.run("quit " + alice);
		// Without a UUID the join uses the offline UUID derived from the new name, so this is
		// another player and alice's rows keep her UUID and name.
		hub.run("join " + alice + "x");
		// alice is offline now, so these answers must come from the database; the data id must
		// match the one assigned at login.
		assertEquals(online.getDataId(), uuids.lookupMeta(uuid).getDataId());
		assertEquals(uuid, uuids.lookupMeta(alice).getUUID());
		assertEquals(alice, uuids.lookupMeta(online.getDataId()).getName());
		assertNull(uuids.lookupMeta(UUID.randomUUID()));
	}

	@Test
	void databasePoolsItsConnections() throws Exception {
		Database database = service(start(), Database.class);
		Connection first = database.getConnection();
		first.close();
		Connection again = database.getConnection();
		// Closing hands the connection back to the pool, so the next request gets the same object.
		assertSame(first, again);
		// KILL CONNECTION_ID() ends the server session the statement runs on, so execute fails and
		// this pooled connection is dead.
		assertThrows(SQLException.class, () -> again.createStatement().execute("KILL CONNECTION_ID()"));
		again.close();
		// The pool must notice the dead connection and open a new one instead of handing it out
		// again.
		Connection fresh = database.getConnection();
		assertNotSame(first, fresh);
		assertTrue(fresh.isValid(1));
		fresh.close();
		database.close();
		// A closed pool gives null instead of throwing.
		assertNull(database.getConnection());

		// Pools of one: failed connects give their place back, and a dead connection is replaced
		PoolDatabase down = new MySQLPoolDatabase(database.getURL(), database.getUsername(), "wrong", 1);
		PoolDatabase one = new MySQLPoolDatabase(database.getURL(), database.getUsername(), database.getPassword(), 1);
		Connection only = one.getConnection();
		// With the only connection out, this call blocks on another thread; the 200 ms sleep lets
		// it start waiting before the connection is returned, which then goes straight to the
		// waiter.
		CompletableFuture<Connection> waiting = CompletableFuture.supplyAsync(one::getConnection);
		Thread.sleep(200);
		only.close();
		assertSame(only, waiting.get());
		assertThrows(SQLException.class, () -> only.createStatement().execute("KILL CONNECTION_ID()"));
		only.close();
		// The timeout turns a getConnection that blocks forever into a test failure instead of a
		// hang.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
			assertNull(down.getConnection());
			assertNull(down.getConnection());
			// The dead connection returned just above must be replaced, not handed out.
			one.getConnection().close();
			one.close();
			assertNull(one.getConnection());
		});
	}

	@Test
	void userCacheFindsProfilesThroughTheUuidService() throws Exception {
		CraftServer hub = start();
		UUID uuid = UUID.randomUUID();
		String alice = name();
		hub.run("join " + alice + " " + uuid);
		// The server's cache answers through the plugin's cache and the UUID service, giving the
		// UUID and name from the login.
		GameProfile profile = hub.getServer().getUserCache().getProfile(alice);
		assertEquals(Arrays.asList(uuid, alice), Arrays.asList(profile.getId(), profile.getName()));
		// An unknown name gives null.
		assertNull(hub.getServer().getUserCache().getProfile(name()));
	}

}
