// Stand-in for the Bukkit API's ItemMeta: an item's name and lore. Item flags only change what a game client shows.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.inventory.ItemFlag;

public class ItemMeta {
	private String displayName;
	private List<String> lore;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public List<String> getLore() {
		return lore;
	}

	public void setLore(List<String> lore) {
		this.lore = lore;
	}

	public void addItemFlags(ItemFlag... flags) {
	}

	@Override
	public String toString() {
		return displayName + (lore == null ? "" : " | " + String.join(" | ", lore));
	}
}
