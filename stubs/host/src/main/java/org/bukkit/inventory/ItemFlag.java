// Stand-in for the Bukkit API's ItemFlag: what a game client hides of an item.
package org.bukkit.inventory;

public enum ItemFlag {
	HIDE_ATTRIBUTES
}
