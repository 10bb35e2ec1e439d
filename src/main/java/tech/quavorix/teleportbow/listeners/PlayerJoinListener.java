/*
 * Gives a joining player the teleport arrow and bow. This happens when settings.enableBowOnJoin is
 * on and, if settings.enablePermissionForInventory is on, the player holds tpbow.item. The arrow
 * is built and placed first, then the bow, each in its configured slot, overwriting whatever is
 * already there. The model data written here is what the other listeners match to recognise the
 * items.
 */
package tech.quavorix.teleportbow.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import tech.quavorix.teleportbow.config.ConfigManager;
import tech.quavorix.teleportbow.utils.ColorUtil;

public class PlayerJoinListener implements Listener {
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        if (!(new ConfigManager().getBooleanFromConfig("settings.enableBowOnJoin"))) return;
        // The permission is needed only when the inventory permission setting is true; without
        // that setting, every joining player receives the items.
        if (!(event.getPlayer().hasPermission("tpbow.item")) && (new ConfigManager().getBooleanFromConfig("settings.enablePermissionForInventory"))) return;

        ItemStack arrow = new ItemStack(Material.ARROW);
        ItemMeta arrowMeta = arrow.getItemMeta();

        // Hides attributes and the unbreakable tag on the arrow only.
        arrowMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_UNBREAKABLE);

        arrowMeta.setUnbreakable(true);
        arrowMeta.setCustomModelData(new ConfigManager().getIntegerFromConfig("settings.item.arrow.modelData"));
        arrowMeta.setDisplayName(ColorUtil.translate(new ConfigManager().getStringFromConfig("settings.item.arrow.displayName")));

        List<String> arrowLoreList = new ConfigManager().getArrayFromConfig("settings.item.arrow.lore");
        List<String> arrowTranslatedLore = new ArrayList<>();
        for (String lore : arrowLoreList) {
            arrowTranslatedLore.add(ColorUtil.translate(lore));
        }

        arrowMeta.setLore(arrowTranslatedLore);

        arrow.setItemMeta(arrowMeta);

        // The items are placed on every join, even if the player already has them. If the arrow
        // and bow slots are configured the same, the bow placed later wins.
        event.getPlayer().getInventory().setItem(new ConfigManager().getIntegerFromConfig("settings.item.arrow.slot"), arrow);

        int hotbarSlot = new ConfigManager().getIntegerFromConfig("settings.item.slot");

        ItemStack item = new ItemStack(Material.BOW);
        item.addEnchantment(Enchantment.ARROW_DAMAGE, 1);
        item.addEnchantment(Enchantment.ARROW_INFINITE, 1);

        ItemMeta meta = item.getItemMeta();

        meta.setUnbreakable(true);
        // This model data value is what ArrowEventListener's held-bow check compares against,
        // unless any bow is allowed.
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
}
