// Stand-in for Bukkit's AsyncPlayerPreLoginEvent: a player connecting, before the server lets them in.
package org.bukkit.event.player;

import java.util.UUID;

public class AsyncPlayerPreLoginEvent {

	public enum Result {
		/**
		 * Only two of Bukkit's five login results exist here.
		 */
		ALLOWED, KICK_OTHER
	}

	private final String name;
	private final UUID uniqueId;
	private Result result = Result.ALLOWED;
	private String kickMessage;

	public AsyncPlayerPreLoginEvent(String name, UUID uniqueId) {
		this.name = name;
		this.uniqueId = uniqueId;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public Result getLoginResult() {
		return result;
	}

	public String getKickMessage() {
		return kickMessage;
	}

	public void disallow(Result result, String message) {
		this.result = result;
		this.kickMessage = message;
	}

}
