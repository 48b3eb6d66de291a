/* Stand-in for the Bukkit API: the services that plugins register, such as Vault's Economy. */
package org.bukkit.plugin;

public interface ServicesManager {

	<T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
