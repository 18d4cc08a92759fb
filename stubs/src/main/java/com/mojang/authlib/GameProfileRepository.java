// Stand-in for authlib's GameProfileRepository, Mojang's profile service, which is not reached from here.
package com.mojang.authlib;

/**
 * Empty here; authlib's declares findProfilesByNames.
 */
public interface GameProfileRepository {
}
