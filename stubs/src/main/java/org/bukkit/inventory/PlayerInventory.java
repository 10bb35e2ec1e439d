// Bukkit API stand-in.
package org.bukkit.inventory;

public interface PlayerInventory {
    ItemStack getItem(int slot);
    void setItem(int slot, ItemStack item);
    ItemStack getItemInMainHand();
}
