// Stand-in for NMS 1.11's UserCache: the name lookup asks Mojang's profile service, which is not reached from here, so it finds no one.
package net.minecraft.server.v1_11_R1;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.GameProfileRepository;

import java.io.File;

public class UserCache {

	public UserCache(GameProfileRepository profileRepository, File file) {
	}

	public GameProfile getProfile(String name) {
		return null;
	}

}
