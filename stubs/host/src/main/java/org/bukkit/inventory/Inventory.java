// Stand-in for the Bukkit API's Inventory: a menu the server can show to a player.
package org.bukkit.inventory;

public interface Inventory {
	int getSize();

	ItemStack getItem(int slot);

	String getTitle();
}
