/*
 * Command executor that takes a player name followed by message words, joins the words with
 * spaces, converts & colour codes and hands the result to ChatMessage.
 */
package com.solnozo.dev.chat;

import com.solnozo.dev.util.StringUtils;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ChatMessageCommand implements CommandExecutor {
	
	private ChatMessage chatMessage;
	
	public ChatMessageCommand(ChatMessage chatMessage) {
		this.chatMessage = chatMessage;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Returning false for too few arguments or a missing solnozo.dev.chatmsg permission makes
		// Bukkit show the command's usage text.
		if (args.length < 2)
			return false;
		if (!sender.hasPermission("solnozo.dev.chatmsg"))
			return false;
		String player = args[0];
		String message = ChatColor.translateAlternateColorCodes('&', StringUtils.concat(StringUtils.shift(args, 1), " "));
		chatMessage.sendMessage(player, message);
		return true;
	}

}
