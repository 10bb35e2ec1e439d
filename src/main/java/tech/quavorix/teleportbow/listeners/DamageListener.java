/*
 * Cancels fall damage for all entities, not only players, whenever settings.enableFallDamage is
 * false. Other damage causes pass through, and the setting is read again on each event.
 */
package tech.quavorix.teleportbow.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

import tech.quavorix.teleportbow.config.ConfigManager;

public class DamageListener implements Listener {
    @EventHandler
    public void onFallDamage(EntityDamageEvent event) {
        if (event.getCause() == EntityDamageEvent.DamageCause.FALL
                && !(new ConfigManager().getBooleanFromConfig("settings.enableFallDamage"))) {
            event.setCancelled(true);
        }
    }
}
