// Stand-in for NMS 1.11's MinecraftServer: what holds the user cache, in its final field Z.
package net.minecraft.server.v1_11_R1;

import com.mojang.authlib.GameProfileRepository;

import java.io.File;

public class MinecraftServer {

	public static File a = new File("usercache.json");

	private final UserCache Z = new UserCache(this.getGameProfileRepository(), a);

	// Mojang's profile service is not reached from here
	public GameProfileRepository getGameProfileRepository() {
		return null;
	}

	public UserCache getUserCache() {
		return Z;
	}

}
