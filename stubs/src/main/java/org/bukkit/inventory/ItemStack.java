/* Stand-in for the Bukkit API: an amount of one item type. */
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {

	private final int tipo;
	private final int quantidade;

	public ItemStack(int tipo, int quantidade) {
		this.tipo = tipo;
		this.quantidade = quantidade;
	}

	public Material getType() {
		return new Material(tipo);
	}

	@Override
	public String toString() {
		return quantidade + " " + getType();
	}
}
