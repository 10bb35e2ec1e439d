// Bukkit API stand-in.
package org.bukkit.enchantments;

public abstract class Enchantment {
    /**
     * These are empty instances, without the key, name or level limits that Bukkit's enchantments
     * have.
     */
    public static final Enchantment ARROW_DAMAGE = new Enchantment() {}, ARROW_INFINITE = new Enchantment() {};
}
