/* Stand-in for the Bukkit API: the items that a player carries. */
package org.bukkit.inventory;

public interface PlayerInventory {

	void addItem(ItemStack item);
}
