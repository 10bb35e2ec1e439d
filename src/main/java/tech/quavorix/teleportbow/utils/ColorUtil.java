package tech.quavorix.teleportbow.utils;

import org.bukkit.ChatColor;

public class ColorUtil {
    /**
     * Turns the '&' colour codes in text into Minecraft's.
     */
    public static String translate(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
