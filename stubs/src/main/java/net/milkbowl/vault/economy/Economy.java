/* Stand-in for the Vault API: the economy that Vault hands to plugins. */
package net.milkbowl.vault.economy;

public interface Economy {

	EconomyResponse depositPlayer(String player, double amount);

	EconomyResponse withdrawPlayer(String player, double amount);

	String currencyNamePlural();
}
