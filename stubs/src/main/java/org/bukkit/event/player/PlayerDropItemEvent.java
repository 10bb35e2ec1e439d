// Bukkit API stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.event.*;

public class PlayerDropItemEvent extends Event implements Cancellable {
    private final Item drop;
    public PlayerDropItemEvent(Item drop) { this.drop = drop; }
    public Item getItemDrop() { return drop; }
}
