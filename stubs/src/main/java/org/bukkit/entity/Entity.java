// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.*;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.util.Vector;

public interface Entity {
    Location getLocation();
    World getWorld();
    Server getServer();
    UUID getUniqueId();
    String getName();
    void setVelocity(Vector velocity);
    Vector getVelocity();
    void setFallDistance(float distance);
    boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause);
    void remove();
    boolean isDead();
}
