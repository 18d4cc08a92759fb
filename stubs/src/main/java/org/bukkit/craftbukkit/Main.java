// Stand-in for the server's console: starts a CraftServer with its LilyPad Connect and DevPlugin for each server named, then runs the lines read.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

import lilypad.client.connect.api.Connect;

import org.bukkit.craftbukkit.v1_11_R1.CraftServer;

public class Main {

	// Each line is SERVER LINE, as CraftServer.run takes it, or stop
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Map<String, CraftServer> servers = new LinkedHashMap<>();
		for (String name : args.length == 0 ? new String[] { "hub" } : args) {
			servers.put(name, new CraftServer(name, new Connect(name)));
			servers.get(name).loadPlugin();
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			String[] words = line.trim().split("\\s+", 2);
			if (words.length > 1 && servers.containsKey(words[0]))
				servers.get(words[0]).run(words[1]);
			else if (!words[0].isEmpty())
				System.out.println("Unknown server: " + words[0]);
		}
		for (CraftServer server : servers.values())
			server.run("stop");
	}

}
