/*
 * Carries the teleport bow and arrow across death. givesBowBack gates both handlers: it needs
 * settings.enableBowOnDeath and, when the inventory permission is enabled, tpbow.item. On death,
 * the stacks in the configured bow and arrow slots are taken out of the drops. On respawn, fresh
 * items built from config are written into those same slots, overwriting whatever is there.
 */
package tech.quavorix.teleportbow.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import tech.quavorix.teleportbow.config.ConfigManager;
import tech.quavorix.teleportbow.utils.ColorUtil;

public class PlayerDeathListener implements Listener {

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        if (!givesBowBack(event.getPlayer())) return;

        ItemStack arrow = new ItemStack(Material.ARROW);
        ItemMeta arrowMeta = arrow.getItemMeta();

        // Only the arrow hides its attributes and unbreakable tag; the bow keeps them visible.
        arrowMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_UNBREAKABLE);

        arrowMeta.setUnbreakable(true);
        // ArrowEventListener and InventoryListener recognise the items by this model data value.
        arrowMeta.setCustomModelData(new ConfigManager().getIntegerFromConfig("settings.item.arrow.modelData"));
        arrowMeta.setDisplayName(ColorUtil.translate(new ConfigManager().getStringFromConfig("settings.item.arrow.displayName")));

        List<String> arrowLoreList = new ConfigManager().getArrayFromConfig("settings.item.arrow.lore");
        List<String> arrowTranslatedLore = new ArrayList<>();
        for (String lore : arrowLoreList) {
            arrowTranslatedLore.add(ColorUtil.translate(lore));
        }

        arrowMeta.setLore(arrowTranslatedLore);

        arrow.setItemMeta(arrowMeta);

        // setItem overwrites the slot. If both slots are configured the same, the bow written
        // below replaces the arrow.
        event.getPlayer().getInventory().setItem(new ConfigManager().getIntegerFromConfig("settings.item.arrow.slot"), arrow);

        int hotbarSlot = new ConfigManager().getIntegerFromConfig("settings.item.slot");

        ItemStack item = new ItemStack(Material.BOW);
        item.addEnchantment(Enchantment.ARROW_DAMAGE, 1);
        item.addEnchantment(Enchantment.ARROW_INFINITE, 1);

        ItemMeta meta = item.getItemMeta();
        meta.setUnbreakable(true);
        meta.setCustomModelData(new ConfigManager().getIntegerFromConfig("settings.item.modelData"));
        meta.setDisplayName(ColorUtil.translate(new ConfigManager().getStringFromConfig("settings.item.displayName")));

        // Set description
        List<String> loreList = new ConfigManager().getArrayFromConfig("settings.item.lore");
        List<String> translatedLore = new ArrayList<>();
        for (String lore : loreList) {
            translatedLore.add(ColorUtil.translate(lore));
        }

        meta.setLore(translatedLore);

        item.setItemMeta(meta);

        event.getPlayer().getInventory().setItem(hotbarSlot, item);
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        if (!givesBowBack(player)) return;
        // The slots are read when the player dies. Only the item type is checked, so any bow or
        // arrow sitting in these slots is kept out of the drops.
        ItemStack bow = player.getInventory().getItem(new ConfigManager().getIntegerFromConfig("settings.item.slot"));
        ItemStack arrow = player.getInventory().getItem(new ConfigManager().getIntegerFromConfig("settings.item.arrow.slot"));
        if (bow != null && bow.getType() == Material.BOW) {
            // Removes the first drop equal to the slot's stack, matching on type, amount and meta.
            event.getDrops().remove(bow);
        }
        if (arrow != null && arrow.getType() == Material.ARROW) {
            event.getDrops().remove(arrow);
        }
    }

    /**
     * Called separately at death and at respawn, so a change in permission between the two events
     * can give different answers.
     */
    private static boolean givesBowBack(Player player) {
        if (!(new ConfigManager().getBooleanFromConfig("settings.enableBowOnDeath"))) return false;
        return player.hasPermission("tpbow.item") || !(new ConfigManager().getBooleanFromConfig("settings.enablePermissionForInventory"));
    }
}
