// Bukkit API stand-in.
package org.bukkit.event;

/** The stand-in keeps the flag of its Cancellable subclasses here. */
public abstract class Event {
    private boolean cancelled;
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
