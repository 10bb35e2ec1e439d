// Bukkit API stand-in.
package org.bukkit.entity;

public interface Player extends HumanEntity {
    boolean hasPermission(String name);
    boolean isOp();
    void sendMessage(String message);
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
}
