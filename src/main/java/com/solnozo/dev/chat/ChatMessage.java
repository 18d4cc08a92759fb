/*
 * Delivers a text to a player by name. A player on this server gets it directly; otherwise it is
 * sent as a Connect message request to the server the lookup service reports for them. The
 * constructor registers the listener that handles those requests on the receiving side, and close
 * unregisters it.
 */
package com.solnozo.dev.chat;

import com.solnozo.dev.lookup.PlayerLookupService;

import java.io.UnsupportedEncodingException;

import lilypad.client.connect.api.Connect;
import lilypad.client.connect.api.request.RequestException;
import lilypad.client.connect.api.request.impl.MessageRequest;

import org.bukkit.Server;
import org.bukkit.entity.Player;

public class ChatMessage {

	private Server server;
	private Connect connect;
	private PlayerLookupService playerLookupService;
	private ChatMessageListener chatMessageListener;
	
	public ChatMessage(Server server, Connect connect, PlayerLookupService playerLookupService) {
		this.server = server;
		this.connect = connect;
		this.playerLookupService = playerLookupService;
		this.connect.registerEvents(chatMessageListener = new ChatMessageListener(server));
	}
	
	public void sendMessage(String player, String message) {
		Player local;
		if ((local = server.getPlayerExact(player)) != null) {
			local.sendMessage(message);
		} else {
			String playerServer = this.playerLookupService.getServerByPlayer(player);
			// A player the lookup cannot place on any server is silently skipped.
			if (playerServer == null)
				return;
			try {
				// The payload is the name and the text joined by a NUL character, which the
				// listener splits on; request failures are dropped.
				this.connect.request(new MessageRequest(playerServer, "zmgDevChatMsg", player + "\0" + message));
			} catch (RequestException ignore) {} catch (UnsupportedEncodingException ignore) {}
		}
	}
	
	public void close() {
		connect.unregisterEvents(chatMessageListener);
	}

}
