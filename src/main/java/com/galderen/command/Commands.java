/*
 * Handles the /blacklist proxy command and keeps the blacklisted player names in a static list
 * that the login listener reads directly. Each successful add or remove writes the whole list to
 * the plugin config under "Banneds" and saves it, so the file matches memory after every change.
 * All replies go through sendMessageP, which turns '&' codes into section-sign color codes before
 * sending.
 */
package com.galderen.command;

import com.galderen.Principal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;

public class Commands extends Command {

	/**
	 * Shared with the login listener; names are matched with String equality, so "Steve" and
	 * "steve" are separate entries.
	 */
	public static List<String> banned = new CopyOnWriteArrayList<String>();

	public Commands() {
		// No permission is passed here, so every sender reaches execute, which checks
		// "blacklist.admin" itself and can send a refusal message.
		super("blacklist", null);
	}


	
	@Override
	public void execute(CommandSender sender, String[] args) {
		if (!sender.hasPermission("blacklist.admin")) {
			sendMessageP(sender, "&cYou do not have permission to use that command!");
			return;
		}

		if (args.length < 1) {
			sendMessageP(sender, "&c/blacklist add/remove <player-name>");
			sendMessageP(sender, "&c/blacklist list");
			return;

		}
		// The subcommand is matched exactly and case-sensitively, so "ADD" falls through to the
		// usage message in default.
		switch (args[0]) {

		case "add": {

			if (args.length < 2) {
				sendMessageP(sender, "&c/blacklist add/remove <player-name>");
				return;
			}

			if (!banned.contains(args[1])) {
				banned.add(args[1]);
				Principal.getInstance().getConfig().set("Banneds", Commands.banned);
				Principal.getInstance().saveConfig();
				sendMessageP(sender, "&c" + args[1] + " has been added to Blacklist!");
			} else {
				sendMessageP(sender, "&c" + args[1] + "&chas already Blacklisted");
			}
			break;

		}
		case "remove": {

			if (args.length < 2) {
				sendMessageP(sender, "&c/blacklist add/remove <player-name>");
				return;
			}

			if (banned.contains(args[1])) {
				banned.remove(args[1]);
				Principal.getInstance().getConfig().set("Banneds", Commands.banned);
				Principal.getInstance().saveConfig();
				sendMessageP(sender, "&c" + args[1] + " has been removed to Blacklist!");
			} else {
				sendMessageP(sender, "&c" + args[1] + "&c has not blacklisted");
			}

			break;

		}
		case "list": {

			if (banned.isEmpty()) {
				sendMessageP(sender, "&cNo have players Banneds");
			} else {
				// Each name gets its own line, and "&c" is repeated after every newline so every
				// line starts red.
				sendMessageP(sender, "&c" + String.join("&c\n&c", banned));
			}

			break;

		}
		default:
		sendMessageP(sender, "&4Use &c/blacklist add/remove <player-name>");
		sendMessageP(sender, "&4Use &c/blacklist list");
		

	
	}
	}

	public static String colorize(String text) {
		if (text == null) {
			return null;
		}
		// Every '&' is replaced, not only those before a color code, so "A&B" becomes "A§B".
		return text.replace("&", "§");
	}

	public static void sendMessageP(CommandSender sender, String message) {
		sender.sendMessage(TextComponent.fromLegacyText(colorize(message)));
	}

}
