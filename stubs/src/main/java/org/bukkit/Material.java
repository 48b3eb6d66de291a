/* Stand-in for the Bukkit API: an item type by its numeric id; a few are named, any other id by its number. */
package org.bukkit;

public class Material {

	private final int id;

	public Material(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		switch (id) {
			case 1: return "STONE";
			case 264: return "DIAMOND";
			case 266: return "GOLD_INGOT";
			default: return String.valueOf(id);
		}
	}
}
