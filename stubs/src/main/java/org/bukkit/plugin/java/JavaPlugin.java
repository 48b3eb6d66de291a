/*
 * Stand-in for the Bukkit API: the base class of a plugin. The stand-in server hands it its server
 * and data folder; its config.yml is copied there from the plugin's jar and read from there.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {

	private Server server;
	private File pasta;
	private FileConfiguration config;

	public final void init(Server server, File pasta) {
		this.server = server;
		this.pasta = pasta;
	}

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	/**
	 * Unlike Bukkit, which falls back to the config.yml inside the plugin jar for keys the file
	 * lacks, this stub reads only the copied file and gives null for any absent key.
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			Map<?, ?> valores = null;
			File arquivo = new File(pasta, "config.yml");
			if (arquivo.exists()) {
				try (Reader leitor = Files.newBufferedReader(arquivo.toPath())) {
					valores = new Yaml().load(leitor);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
			config = new FileConfiguration(valores == null ? Collections.emptyMap() : valores);
		}
		return config;
	}

	public void saveDefaultConfig() {
		File arquivo = new File(pasta, "config.yml");
		if (!arquivo.exists()) {
			pasta.mkdirs();
			try (InputStream entrada = getClass().getResourceAsStream("/config.yml")) {
				Files.copy(entrada, arquivo.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
