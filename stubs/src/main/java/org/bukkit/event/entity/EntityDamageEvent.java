// Bukkit API stand-in.
package org.bukkit.event.entity;

import org.bukkit.event.*;

/**
 * Unlike Bukkit's event, this one holds no damaged entity and no damage amount.
 */
public class EntityDamageEvent extends Event implements Cancellable {
    private final DamageCause cause;
    public EntityDamageEvent(DamageCause cause) { this.cause = cause; }
    public DamageCause getCause() { return cause; }
    public enum DamageCause { FALL, ENTITY_ATTACK }
}
