/* Stand-in for the Bukkit API: the plugins on the server, by name. */
package org.bukkit.plugin;

public interface PluginManager {

	Plugin getPlugin(String name);
}
