// Stand-in for the Bukkit API's Material: the item types the plug-in and the example minigame use.
package org.bukkit;

public enum Material {
	COMPASS, DIAMOND_SWORD, PAPER, YELLOW_WOOL
}
