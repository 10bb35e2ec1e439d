package tech.quavorix.teleportbow.updatechecker;

/**
 * Where the latest version is read. SPIGOT answers it as plain text; the system property
 * tpbow.spigotApi points it at another address than the Spigot site's API.
 */
public enum UpdateCheckSource {
    SPIGOT;

    String getUrl(String resourceId) {
        return System.getProperty("tpbow.spigotApi", "https://api.spigotmc.org") + "/legacy/update.php?resource=" + resourceId;
    }
}
