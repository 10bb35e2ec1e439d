// Bukkit API stand-in.
package org.bukkit.entity;

public interface AbstractArrow extends Projectile {
    void setDamage(double damage);
    void setPickupStatus(PickupStatus status);
    PickupStatus getPickupStatus();
    /**
     * Bukkit's PickupStatus also has CREATIVE_ONLY, which this stub lacks.
     */
    enum PickupStatus { DISALLOWED, ALLOWED }
}
