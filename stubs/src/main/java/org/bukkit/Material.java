// Bukkit API stand-in.
package org.bukkit;

public enum Material {
    AIR, STONE, BOW, ARROW;
    public boolean isSolid() { return this == STONE; }
}
