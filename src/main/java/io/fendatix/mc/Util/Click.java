/*
 * Binds an ItemStack to an abstract InventoryClickEvent handler that each subclass implements in
 * run.
 */
package io.fendatix.mc.Util;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public abstract class Click {
    public ItemStack _item;

    public Click(ItemStack item) {
        this._item = item;
    }

    public abstract void run(InventoryClickEvent e);
}
