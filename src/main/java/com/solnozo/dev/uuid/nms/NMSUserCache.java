/*
 * Swaps a UserCache subclass into the running server so that getProfile answers name lookups from
 * the UUID service rather than from the inherited cache.
 */
package com.solnozo.dev.uuid.nms;

import com.mojang.authlib.GameProfile;
import com.solnozo.dev.util.ReflectionUtils;
import com.solnozo.dev.uuid.UUIDMeta;
import com.solnozo.dev.uuid.UUIDService;

import net.minecraft.server.v1_11_R1.MinecraftServer;
import net.minecraft.server.v1_11_R1.UserCache;

import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_11_R1.CraftServer;

public class NMSUserCache extends UserCache {

    private UUIDService uuidService;

    // Replaces the server's user cache field with one backed by the UUID service
    public static void inject(Server server, UUIDService uuidService) throws Exception {
        // The cast requires a CraftServer, so any other Server implementation fails here with a
        // ClassCastException.
        MinecraftServer minecraftServer = ((CraftServer)server).getServer();
        ReflectionUtils.setFinalField(MinecraftServer.class, minecraftServer, "Z", new NMSUserCache(minecraftServer, uuidService));
    }

    public NMSUserCache(MinecraftServer minecraftServer, UUIDService uuidService) {
        super(minecraftServer.getGameProfileRepository(), MinecraftServer.a);
        this.uuidService = uuidService;
    }

    public GameProfile getProfile(String name) {
        UUIDMeta meta = uuidService.lookupMeta(name);
        if (meta == null) {
            // Names the service cannot resolve yield null, with no fallback to the superclass
            // lookup.
            return null;
        } else {
            // Each call builds a new profile carrying only the service's UUID and name.
            return new GameProfile(meta.getUUID(), meta.getName());
        }
    }
}
