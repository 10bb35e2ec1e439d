// Stand-in for Minecraft's entities (see README): this one and its nested mob, arrow and dropped item.
package standin;

import java.util.UUID;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.entity.*;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class StandInEntity implements Entity {
    private final StandInServer server;
    private final String name;
    private final UUID id = UUID.randomUUID();
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean dead;

    public StandInEntity(StandInServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
    }

    public Location getLocation() { return location.clone(); }
    /**
     * The server doubles as the world, unlike Bukkit's separate World.
     */
    public World getWorld() { return server; }
    public StandInServer getServer() { return server; }
    public UUID getUniqueId() { return id; }
    public String getName() { return name; }
    public void setVelocity(Vector velocity) { this.velocity = velocity; }
    public Vector getVelocity() { return velocity; }
    // No falls, nor damage below: the stand-in has no physics.
    public void setFallDistance(float distance) {}

    /**
     * Ignores the cause and fires no event; Bukkit fires PlayerTeleportEvent for players and
     * returns false if it is cancelled.
     */
    public boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause) {
        this.location = location.clone();
        return true;
    }

    public void remove() { dead = true; }
    public boolean isDead() { return dead; }

    public static class Mob extends StandInEntity implements LivingEntity {
        public Mob(StandInServer server, Location location) { super(server, "Mob", location); }
    }

    public static class Dropped extends StandInEntity implements Item {
        private final ItemStack stack;

        public Dropped(StandInServer server, ItemStack stack) {
            // Always placed at 0, 65, 0 rather than where it was dropped.
            super(server, "Item", new Location(server, 0, 65, 0));
            this.stack = stack;
        }

        public ItemStack getItemStack() { return stack; }
    }

    public static class Shot extends StandInEntity implements Arrow {
        private final ProjectileSource shooter;
        private PickupStatus pickupStatus = PickupStatus.ALLOWED;

        public Shot(StandInServer server, Location location, ProjectileSource shooter) {
            super(server, "Arrow", location);
            this.shooter = shooter;
        }

        public ProjectileSource getShooter() { return shooter; }
        /**
         * Ignored here; Bukkit keeps the arrow's damage.
         */
        public void setDamage(double damage) {}
        public void setPickupStatus(PickupStatus status) { pickupStatus = status; }
        public PickupStatus getPickupStatus() { return pickupStatus; }

        /** Lands on the entity, or else on the face of the block, and calls the hit event. */
        public ProjectileHitEvent hit(Entity entity, Block block, BlockFace face) {
            teleport(entity != null ? entity.getLocation() : block.getLocation(), null);
            ProjectileHitEvent event = new ProjectileHitEvent(this, entity, block, face);
            getServer().callEvent(event);
            return event;
        }
    }
}
