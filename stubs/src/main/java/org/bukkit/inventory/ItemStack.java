// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.*;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final Map<Enchantment, Integer> enchantments = new HashMap<>();
    private ItemMeta meta;
    public ItemStack(Material type) { this.type = type; }
    public Material getType() { return type; }

    public ItemMeta getItemMeta() {
        // Hands out one shared meta, so edits need no setItemMeta; Bukkit returns a copy instead.
        if (meta == null && type != Material.AIR) meta = new Meta();
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }
    /**
     * No check that the enchantment or level suits the item, unlike Bukkit, which throws.
     */
    public void addEnchantment(Enchantment enchantment, int level) { enchantments.put(enchantment, level); }
    public int getEnchantmentLevel(Enchantment enchantment) { return enchantments.getOrDefault(enchantment, 0); }

    private static class Meta implements ItemMeta {
        private Integer customModelData;
        private boolean unbreakable;
        private String displayName;
        private List<String> lore;
        public boolean hasCustomModelData() { return customModelData != null; }
        public int getCustomModelData() { return customModelData; }
        public void setCustomModelData(Integer data) { customModelData = data; }
        public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }
        public boolean isUnbreakable() { return unbreakable; }
        public void setDisplayName(String name) { displayName = name; }
        public String getDisplayName() { return displayName; }
        public void setLore(List<String> lore) { this.lore = lore; }
        public List<String> getLore() { return lore; }
        // Hiding parts of the tooltip is the client's business.
        public void addItemFlags(ItemFlag... flags) {}
    }
}
