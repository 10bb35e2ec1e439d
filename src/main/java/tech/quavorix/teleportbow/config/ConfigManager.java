package tech.quavorix.teleportbow.config;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

import tech.quavorix.teleportbow.Main;

/**
 * Reads settings by dotted path from the plugin's config.yml.
 */
public class ConfigManager {
    /**
     * Writes the default config.yml into the data folder when none is there, then loads it.
     */
    public void startup() {
        Main.getInstance().saveDefaultConfig();
        Main.getInstance().reloadConfig();
    }

    public boolean getBooleanFromConfig(String path) {
        return Main.getInstance().getConfig().getBoolean(path);
    }

    public int getIntegerFromConfig(String path) {
        return Main.getInstance().getConfig().getInt(path);
    }

    public String getStringFromConfig(String path) {
        return Main.getInstance().getConfig().getString(path);
    }

    public List<String> getArrayFromConfig(String path) {
        return Main.getInstance().getConfig().getStringList(path);
    }

    /**
     * The text at path with %location%, %player% (the shooter) and %target% (the hit entity, if
     * any) filled in.
     */
    public String getTitleFromConfig(String path, String loc, Player player, Entity target) {
        String title = getStringFromConfig(path).replace("%location%", loc).replace("%player%", player.getName());
        return target == null ? title : title.replace("%target%", target.getName());
    }
}
