/* Stand-in for the Bukkit API: the server that a plugin runs on. */
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {

	void broadcastMessage(String message);

	ServicesManager getServicesManager();

	PluginManager getPluginManager();
}
