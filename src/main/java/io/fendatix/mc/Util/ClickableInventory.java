package io.fendatix.mc.Util;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A menu that holds a Click per slot. Every click on it is cancelled, so items never move.
 */
public class ClickableInventory implements Inventory {
    private final String title;
    private final Click[] clicks;
    private final ItemStack[] items;

    public ClickableInventory(int rows, String title) {
        this.title = title;
        this.clicks = new Click[rows * 9];
        this.items = new ItemStack[rows * 9];
    }

    // Puts a Click, or nothing for null, into a slot
    public void setClick(int slot, Click click) {
        this.clicks[slot] = click;
        this.items[slot] = click == null ? null : click._item;
    }

    // Redraws every slot from its Click's item
    public void refresh() {
        for (int i = 0; i < this.clicks.length; i++) {
            this.setClick(i, this.clicks[i]);
        }
    }

    // Runs the Click of the clicked slot; slots outside this menu have none
    public void onClick(InventoryClickEvent e) {
        e.setCancelled(true);
        int slot = e.getRawSlot();
        if (slot >= 0 && slot < this.clicks.length && this.clicks[slot] != null) {
            this.clicks[slot].run(e);
        }
    }

    @Override
    public int getSize() {
        return this.items.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        return this.items[slot];
    }

    @Override
    public String getTitle() {
        return this.title;
    }
}
