/* Stand-in for the Bukkit API: a plugin on the server. */
package org.bukkit.plugin;

public interface Plugin {
}
