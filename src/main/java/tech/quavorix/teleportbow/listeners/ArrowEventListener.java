/*
 * Turns player-shot arrows from the teleport bow into either a teleport or a knockback. At launch,
 * a qualifying arrow is made impossible to pick up. At impact, the permission and held-item checks
 * run again. Then a living target other than the shooter is thrown upward, or the shooter is moved
 * onto the top of the struck block if the space there is not solid. Each qualifying impact ends by
 * clearing the shooter's fall distance and removing the arrow. Every config value is read through
 * a fresh ConfigManager at the moment it is needed.
 */
package tech.quavorix.teleportbow.listeners;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;

import tech.quavorix.teleportbow.config.ConfigManager;
import tech.quavorix.teleportbow.utils.ColorUtil;

public class ArrowEventListener implements Listener {
    @EventHandler
    public void onProjectileLaunch(ProjectileLaunchEvent event) {
        Projectile entity = event.getEntity();

        // Only arrows shot by players go on; other projectiles and arrows from non-player shooters
        // are ignored.
        if (entity instanceof Arrow && entity.getShooter() instanceof Player) {
            Arrow arrow = (Arrow) entity;
            Player player = ((Player) arrow.getShooter());

            // The permission is required only when settings.enablePermissionForTeleport is true.
            // Arrows that fail these checks keep their default pickup status.
            if (!player.hasPermission("tpbow.use") && (new ConfigManager().getBooleanFromConfig("settings.enablePermissionForTeleport"))) return;
            if (lacksTeleportBow(player)) return;

            // players cannot pick up the shot arrow
            arrow.setPickupStatus(AbstractArrow.PickupStatus.DISALLOWED);
        }
    }

    @EventHandler
    public void onProjectileHit(ProjectileHitEvent event) {
        Projectile entity = event.getEntity();
        // Failure titles receive this placeholder when no coordinates were set. It is replaced
        // with the shooter's coordinates on entity hits and after a successful teleport.
        String loc = "Not Set";

        if (entity instanceof Arrow && entity.getShooter() instanceof Player) {
            Arrow arrow = (Arrow) entity;
            Player player = ((Player) arrow.getShooter());

            if (!player.hasPermission("tpbow.use") && (new ConfigManager().getBooleanFromConfig("settings.enablePermissionForTeleport"))) return;

            // The hand is read again when the arrow lands.
            if (lacksTeleportBow(player)) return;

            // Cancelling only stops the hit's normal effect; the knockback or teleport logic below
            // still runs.
            if (!(new ConfigManager().getBooleanFromConfig("settings.enableArrowDamage"))) {
                event.setCancelled(true);
            }

            // knock back a living entity that was hit
            Entity hitEntity = event.getHitEntity();
            // Excludes the shooter. A non-living entity hit falls through to the block branch,
            // where getHitBlock is null, so only the final cleanup runs.
            if (hitEntity instanceof LivingEntity && !hitEntity.equals(player)) {
                arrow.setDamage(0);
                // setVelocity replaces the entity's whole motion, so any horizontal speed is
                // dropped and the target goes straight up.
                Vector knockback = new Vector(0, 1.5, 0);
                hitEntity.setVelocity(knockback);

                // in case the hit entity is falling
                if (hitEntity.getLocation().getBlock().getType().isSolid())
                    hitEntity.setFallDistance(0);

                // These are the shooter's raw coordinates, not the target's, for example "10.5,
                // 64.0, -3.2".
                loc = player.getLocation().getX() + ", " + player.getLocation().getY() + ", " + player.getLocation().getZ();

                // text to send to player
                if (hitEntity instanceof Player) {
                    player.getServer().getPlayer(player.getUniqueId())
                            .sendTitle(ColorUtil.translate(new ConfigManager().getTitleFromConfig("settings.title.bump.player.title", loc, player, hitEntity)), ColorUtil.translate(new ConfigManager().getTitleFromConfig("settings.title.bump.player.bar", loc, player, hitEntity)), 10, 70, 20);
                    player.getWorld().playSound(entity.getLocation(), Sound.ENTITY_PLAYER_ATTACK_KNOCKBACK, 1, 1);
                    hitEntity.getWorld().playSound(hitEntity.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1, 1);

                     // text to send to the player who got bumped
                     hitEntity.getServer().getPlayer(hitEntity.getUniqueId())
                             .sendTitle(ColorUtil.translate(new ConfigManager().getTitleFromConfig("settings.title.bump.target.title", loc, player, hitEntity)), ColorUtil.translate(new ConfigManager().getTitleFromConfig("settings.title.bump.target.bar", loc, player, hitEntity)), 10, 70, 20);
                }

            } else if (event.getHitBlock() != null) {

                // The destination is one block above the struck block. For example, a hit on a
                // block at y=63 gives a target at y=64.
                Location hitLocation = event.getHitBlock().getLocation().add(0, 1, 0);
                Block block = hitLocation.getBlock();
                // Only the block at foot level is checked for being solid; the block at head
                // height is not.
                if (!block.getType().isSolid()) {
                    float yaw = player.getLocation().getYaw();
                    float pitch = player.getLocation().getPitch();

                    // Copying the shooter's yaw and pitch keeps their view direction through the
                    // teleport.
                    hitLocation.setYaw(yaw);
                    hitLocation.setPitch(pitch);

                    // if player hit the ground by arrow
                    if (event.getHitBlockFace() == BlockFace.UP) {
                        player.teleport(hitLocation, PlayerTeleportEvent.TeleportCause.PLUGIN);

                        // Read after the teleport, so the title shows the destination.
                        loc = player.getLocation().getX() + ", " + player.getLocation().getY() + ", " + player.getLocation().getZ();

                        arrow.remove();
                        entity.getWorld().playSound(entity.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1, 1);

                        // text to send to player
                        player.sendTitle(ColorUtil.translate(new ConfigManager().getTitleFromConfig("settings.title.success.title", loc, player, null)), ColorUtil.translate(new ConfigManager().getTitleFromConfig("settings.title.success.bar", loc, player, null)), 10, 70, 20);

                    } else {

                        // calls if hit a block face other than the top

                        // text to send to player
                        player.sendTitle(ColorUtil.translate(new ConfigManager().getTitleFromConfig("settings.title.failed.title", loc, player, null)), ColorUtil.translate(new ConfigManager().getTitleFromConfig("settings.title.failed.bar", loc, player, null)), 10, 70, 20);

                    }
                } else {

                    // if block is not free

                    // text to send to player
                    player.sendTitle(ColorUtil.translate(new ConfigManager().getTitleFromConfig("settings.title.failed.title", loc, player, hitEntity)), ColorUtil.translate(new ConfigManager().getTitleFromConfig("settings.title.failed.bar", loc, player, hitEntity)), 10, 70, 20);

                }
            }


            // in case the player is falling
            player.setFallDistance(0);
            arrow.remove();
        }
    }

    // Unless enableUseAnyBow is set, the item in the main hand must carry custom model data equal
    // to settings.item.modelData.
    private static boolean lacksTeleportBow(Player player) {
        // An empty main hand yields null meta, which counts as lacking the bow. The off hand is
        // never checked.
        ItemMeta meta = player.getInventory().getItemInMainHand().getItemMeta();
        // Only custom model data is compared, not the item type, so any main-hand item carrying
        // the configured value passes.
        return !(new ConfigManager().getBooleanFromConfig("settings.inventory.enableUseAnyBow")) && (meta == null || !meta.hasCustomModelData() || (meta.getCustomModelData() != new ConfigManager().getIntegerFromConfig("settings.item.modelData")));
    }
}
