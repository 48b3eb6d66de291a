/* Stand-in for the Bukkit API: a plugin's settings, read from its YAML file. */
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {

	private final Map<?, ?> valores;

	public FileConfiguration(Map<?, ?> valores) {
		this.valores = valores;
	}

	public String getString(String chave) {
		Object valor = valores.get(chave);
		return valor == null ? null : valor.toString();
	}
}
