/*
 * Loads the plug-in's YAML settings when the proxy enables it, copying the bundled config.yml into
 * the data folder on first run. It then seeds Commands.banned from the "Banneds" key and registers
 * the command and the listener. The static instance, config and file are set only in onEnable, so
 * getInstance, getConfig and saveConfig are meaningful only after it runs.
 */
package com.galderen;

import com.galderen.command.Commands;
import com.galderen.listeners.Listeners;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Principal extends Plugin {

	private static Principal instance;
	private Configuration config;
	private File file;

	public static Principal getInstance() {
		return instance;
	}

	@Override
	public void onEnable() {
		instance = this;
		file = new File(getDataFolder(), "config.yml");
		try {
			// The bundled file is copied only when none exists, so a file edited or saved earlier
			// survives restarts.
			if (!file.exists()) {
				getDataFolder().mkdirs();
				Files.copy(getResourceAsStream("config.yml"), file.toPath());
			}
			config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		Commands.banned.addAll(config.getStringList("Banneds"));
		getProxy().getPluginManager().registerCommand(this, new Commands());
		getProxy().getPluginManager().registerListener(this, new Listeners());
	}

	public Configuration getConfig() {
		return config;
	}

	public synchronized void saveConfig() {
		try {
			ConfigurationProvider.getProvider(YamlConfiguration.class).save(config, file);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
