/*
 * Handles Connect messages on the zmgDevChatMsg channel: it splits the payload at the NUL
 * separator into recipient name and text, then shows the text to that player if they are online
 * here.
 */
package com.solnozo.dev.chat;

import java.io.UnsupportedEncodingException;

import lilypad.client.connect.api.event.EventListener;
import lilypad.client.connect.api.event.MessageEvent;

import org.bukkit.Server;
import org.bukkit.entity.Player;

public class ChatMessageListener {

	private Server server;

	public ChatMessageListener(Server server) {
		this.server = server;
	}

	@EventListener
	public void onMessageEvent(MessageEvent e) {
		if (!e.getChannel().equals("zmgDevChatMsg"))
			return;
		String messageString;
		try {
			messageString = e.getMessageAsString();
		} catch (UnsupportedEncodingException ignore) {
			return;
		}
		String[] message = messageString.split("\0");
		Player player = server.getPlayerExact(message[0]);
		// The player may have left after the sender's lookup; the message is then dropped.
		if (player == null)
			return;
		player.sendMessage(message[1]);
	}

}
