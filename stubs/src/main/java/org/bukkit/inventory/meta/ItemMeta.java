// Bukkit API stand-in.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.inventory.ItemFlag;

public interface ItemMeta {
    boolean hasCustomModelData();
    int getCustomModelData();
    void setCustomModelData(Integer data);
    void setUnbreakable(boolean unbreakable);
    boolean isUnbreakable();
    void setDisplayName(String name);
    String getDisplayName();
    void setLore(List<String> lore);
    List<String> getLore();
    void addItemFlags(ItemFlag... flags);
}
