package io.fendatix.mc.Util;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A clickable menu whose items fill the slots from first to last page by page. The previous and next buttons
 * show only where there is such a page, and the page slot shows the page number.
 */
public class PagedInventory extends ClickableInventory {
    private final int pageSlot;
    private final int first;
    private final int last;
    private final int previousSlot;
    private final int nextSlot;
    private final Material previousMaterial;
    private final Material nextMaterial;
    private List<Click> pageItems = new ArrayList<Click>();

    public PagedInventory(int pageSlot, int first, int last, int previousSlot, int nextSlot, Material previousMaterial, Material nextMaterial, int rows, String title) {
        super(rows, title);
        this.pageSlot = pageSlot;
        this.first = first;
        this.last = last;
        this.previousSlot = previousSlot;
        this.nextSlot = nextSlot;
        this.previousMaterial = previousMaterial;
        this.nextMaterial = nextMaterial;
    }

    // Shows these items from the first page
    public void setItems(List<Click> items) {
        this.pageItems = items;
        this.showPage(0);
    }

    private void showPage(int page) {
        int perPage = this.last - this.first + 1;
        // An empty list still has one page.
        int pages = Math.max(1, (this.pageItems.size() + perPage - 1) / perPage);
        for (int i = 0; i < perPage; i++) {
            int index = page * perPage + i;
            this.setClick(this.first + i, index < this.pageItems.size() ? this.pageItems.get(index) : null);
        }
        this.setClick(this.previousSlot, page > 0 ? this.button(this.previousMaterial, "Previous Page", page - 1) : null);
        this.setClick(this.nextSlot, page + 1 < pages ? this.button(this.nextMaterial, "Next Page", page + 1) : null);
        this.setClick(this.pageSlot, this.button(Material.PAPER, "Page " + (page + 1) + "/" + pages, page));
    }

    // An item that turns to the target page when clicked
    private Click button(Material material, String name, int target) {
        ItemStack is = new ItemStack(material, 1);
        ItemMeta im = is.getItemMeta();
        im.setDisplayName(ChatColor.YELLOW + name);
        is.setItemMeta(im);

        return new Click(is) {
            @Override
            public void run(InventoryClickEvent e) {
                PagedInventory.this.showPage(target);
            }
        };
    }
}
