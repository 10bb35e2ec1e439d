/*
 * Stops players from clicking or dropping the plugin's bow and arrow. An item is protected when it
 * is a bow or an arrow and its custom model data equals either configured model data value. Clicks
 * by creative-mode players skip the check, but drops are checked for everyone.
 */
package tech.quavorix.teleportbow.listeners;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import tech.quavorix.teleportbow.config.ConfigManager;

public class InventoryListener implements Listener {
    private final int bowModelData;
    private final int arrowModelData;
    /**
     * Both values are captured once, when onEnable constructs the listener.
     */
    public InventoryListener() {
        this.bowModelData = new ConfigManager().getIntegerFromConfig("settings.item.modelData");
        this.arrowModelData = new ConfigManager().getIntegerFromConfig("settings.item.arrow.modelData");
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Creative players are exempt here, so they can still move the items in their inventory.
        if (event.getWhoClicked().getGameMode() == GameMode.CREATIVE) return;

        ItemStack clickedItem = event.getCurrentItem();

        // getCurrentItem can be null, for example on a click outside any slot, which is why it is
        // checked first.
        if (clickedItem != null && (clickedItem.getType() == Material.BOW || clickedItem.getType() == Material.ARROW)) {
            ItemMeta meta = clickedItem.getItemMeta();
            if (meta != null && meta.hasCustomModelData()) {
                // Either value matches either item type. For example, a bow carrying the arrow's
                // model data is also locked. Items without custom model data are never locked.
                if (!(((meta.getCustomModelData() == new ConfigManager().getIntegerFromConfig("settings.item.modelData")) || (meta.getCustomModelData()) == new ConfigManager().getIntegerFromConfig("settings.item.arrow.modelData")))) return;
                else event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onPlayerDropItem(PlayerDropItemEvent event) {
        // This path has no game-mode exemption, so creative players cannot drop the items either.
        ItemStack droppedItem = event.getItemDrop().getItemStack();

        if (droppedItem != null && (droppedItem.getType() == Material.BOW || droppedItem.getType() == Material.ARROW)) {
            ItemMeta meta = droppedItem.getItemMeta();
            if (meta != null && meta.hasCustomModelData()) {
                if (!(((meta.getCustomModelData() == new ConfigManager().getIntegerFromConfig("settings.item.modelData")) || (meta.getCustomModelData()) == new ConfigManager().getIntegerFromConfig("settings.item.arrow.modelData")))) return;
                else event.setCancelled(true);
            }
        }
    }
}
