/*
 * Gates access to the proxy in two ways: names on the shared blacklist are refused at login with a
 * reason naming "server-name" from config. A server connection is allowed only from an IP that has
 * pinged the proxy before. Pings record the caller's IP under "AntiBot.ip-admit" and save the
 * config, so a new player must refresh their server list before joining.
 */
package com.galderen.listeners;

import com.galderen.Principal;
import com.galderen.command.Commands;

import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class Listeners implements Listener {

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onLogin(LoginEvent e) {
		// Exact-case match against the list that /blacklist edits, so a name differing only in
		// case is not refused.
		if (Commands.banned.contains(e.getConnection().getName())) {
			e.setCancelled(true);
			e.setCancelReason(ChatColor.translateAlternateColorCodes('&',
					"&cYou have been Blacklisted on "+Principal.getInstance().getConfig().getString("server-name")+" Network"));

		}
	}

	/**
	 * Synchronized so two simultaneous pings cannot both read the list, each add their own IP and
	 * write back, which would drop one IP.
	 */
	@EventHandler
	public synchronized void onPing(ProxyPingEvent event) {
		String ip = event.getConnection().getAddress().getAddress().getHostAddress();
		List<String> ipa = Principal.getInstance().getConfig().getStringList("AntiBot.ip-admit");
		// Known IPs are skipped, so each address is stored once and the config is saved only when
		// a new address appears.
		if (!ipa.contains(ip)) {
			ipa.add(ip);
			Principal.getInstance().getConfig().set("AntiBot.ip-admit", ipa);
			Principal.getInstance().saveConfig();
		}

	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onConnect(ServerConnectEvent event) {
		ProxiedPlayer player = event.getPlayer();
		String ip = player.getAddress().getAddress().getHostAddress();
		List<String> ipa = Principal.getInstance().getConfig().getStringList("AntiBot.ip-admit");

		// This check runs on every server connect, including switches between servers, not only
		// the first join.
		if (!ipa.contains(ip)) {
			event.setCancelled(true);
			player.disconnect(new TextComponent(ChatColor.RED + "Add Server to you Server List or Refresh the list Servers"));

		}
	}

}
