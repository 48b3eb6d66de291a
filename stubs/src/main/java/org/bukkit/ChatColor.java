/* Stand-in for the Bukkit API: a chat colour, printed as its colour code. */
package org.bukkit;

public enum ChatColor {
	LIGHT_PURPLE('d');

	private final char codigo;

	ChatColor(char codigo) {
		this.codigo = codigo;
	}

	@Override
	public String toString() {
		return "\u00a7" + codigo;
	}
}
