/*
 * Builds a compass whose display name is a coloured "Minigames (Right click)" label, and
 * recognises such a stack by checking its type and comparing its display name with a freshly built
 * copy.
 */
package io.fendatix.mc.Items;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MinigameItem {
    public static ItemStack getItem() {
        ItemStack is = new ItemStack(Material.COMPASS, 1);
        ItemMeta im = is.getItemMeta();

        im.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Minigames " + ChatColor.DARK_GRAY + "(Right click)");

        is.setItemMeta(im);

        return is;
    }

    public static boolean isItem(ItemStack is) {
        if (is == null) return false;
        if (is.getType() != Material.COMPASS) return false;
        if (!is.hasItemMeta()) return false;
        // Only the display name is compared, colour codes included, so a renamed compass fails and
        // any compass carrying this exact name passes, whatever its amount or other meta.
        if (is.getItemMeta().getDisplayName().equals(MinigameItem.getItem().getItemMeta().getDisplayName())) return true;

        return false;
    }
}
