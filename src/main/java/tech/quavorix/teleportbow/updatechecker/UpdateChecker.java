/*
 * Asks an HTTP endpoint for the latest version string of a resource, compares it with the
 * plug-in's own version, logs the result and keeps a newer version so that players who join later
 * can be told. The setters return this so calls chain, and they should come before checkNow or
 * checkEveryXHours, because the async check reads userAgent when it runs and notice() reads both
 * links whenever it builds the text. Checks run as async scheduler tasks while join events reach
 * onPlayerJoin on the server thread; newerVersion is the state they share.
 */
package tech.quavorix.teleportbow.updatechecker;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Logs whether the update source knows a newer version, and tells the chosen players on join.
 */
public class UpdateChecker implements Listener {
    private final JavaPlugin plugin;
    private final UpdateCheckSource source;
    private final String resourceId;
    /**
     * Two separate ways to get the join notice: being op when this is true, or holding
     * notifyPermission when that is set.
     */
    private boolean notifyOpsOnJoin;
    private String notifyPermission;
    private String downloadLink;
    private String donationLink;
    private String userAgent;
    /**
     * Null until a check finds a newer version. A later check that finds none sets it back to
     * null. Volatile because the async check writes it and the join handler reads it.
     */
    private volatile String newerVersion;

    public UpdateChecker(JavaPlugin plugin, UpdateCheckSource source, String resourceId) {
        this.plugin = plugin;
        this.source = source;
        this.resourceId = resourceId;
        // Registers at once, so onPlayerJoin is live before any check has run. It stays silent
        // while newerVersion is null.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public UpdateChecker setNotifyOpsOnJoin(boolean notify) {
        notifyOpsOnJoin = notify;
        return this;
    }

    public UpdateChecker setNotifyByPermissionOnJoin(String permission) {
        notifyPermission = permission;
        return this;
    }

    public UpdateChecker setDownloadLink(int spigotResourceId) {
        downloadLink = "https://www.spigotmc.org/resources/" + spigotResourceId;
        return this;
    }

    public UpdateChecker setDonationLink(String link) {
        donationLink = link;
        return this;
    }

    public UpdateChecker checkEveryXHours(double hours) {
        // A server tick is 1/20 s, so 24 hours gives 24*60*60*20 = 1,728,000 ticks. That value is
        // both the first delay and the period, so the first timed check waits a full interval. The
        // long cast truncates fractions, so 0.0001 hours gives 7 ticks.
        long ticks = (long) (hours * 60 * 60 * 20);
        plugin.getServer().getScheduler().runTaskTimerAsynchronously(plugin, this::check, ticks, ticks);
        return this;
    }

    public UpdateChecker setUserAgent(UserAgentBuilder builder) {
        userAgent = builder.build();
        return this;
    }

    public UpdateChecker checkNow() {
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, this::check);
        return this;
    }

    private void check() {
        String current = plugin.getDescription().getVersion();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(source.getUrl(resourceId)).openConnection();
            connection.setRequestProperty("User-Agent", userAgent);
            // A status other than 200 becomes an IOException, so it goes down the same warning
            // path as a failed connection.
            if (connection.getResponseCode() != 200) throw new IOException("status " + connection.getResponseCode());
            // The body is the bare version string, and trim drops a trailing newline or spaces.
            String latest = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            // An equal or older latest version clears newerVersion, so a later check can withdraw
            // an earlier notice.
            newerVersion = isNewer(latest, current) ? latest : null;
            if (newerVersion != null) plugin.getLogger().info(notice());
            else plugin.getLogger().info("TeleportBow is up to date (" + current + ").");
        } catch (IOException | NumberFormatException e) {
            // NumberFormatException comes from part() when a numeric piece overflows int. On any
            // failure here, newerVersion keeps whatever the last successful check left.
            plugin.getLogger().warning("Could not check for updates: " + e);
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Either condition alone is enough. Nobody is told while no newer version is known.
        if (newerVersion != null && ((notifyOpsOnJoin && player.isOp()) || (notifyPermission != null && player.hasPermission(notifyPermission))))
            player.sendMessage(notice());
    }

    /**
     * A link whose setter was never called shows as "null" in the text.
     */
    private String notice() {
        return "A new version of TeleportBow is out: " + newerVersion + " (you have " + plugin.getDescription().getVersion()
                + "). Download: " + downloadLink + " Donate: " + donationLink;
    }

    // Compares dotted numbers part by part; a missing part counts as 0.
    private static boolean isNewer(String latest, String current) {
        // Example: "1.0.10" against "1.0.0" matches 1=1 and 0=0, then 10>0 gives true. "0.10"
        // against "1.0.0" stops at 0<1 and gives false. "1.0" against "1.0.0" runs out equal and
        // gives false.
        String[] latestParts = latest.split("\\."), currentParts = current.split("\\.");
        for (int i = 0; i < Math.max(latestParts.length, currentParts.length); i++) {
            int latestPart = part(latestParts, i), currentPart = part(currentParts, i);
            if (latestPart != currentPart) return latestPart > currentPart;
        }
        return false;
    }

    // The leading digits of part i, as in "2-SNAPSHOT".
    private static int part(String[] parts, int i) {
        // The regex cuts from the first non-digit onward. The "0" prefix keeps an empty result
        // parseable, so "SNAPSHOT" counts as 0 and "2-SNAPSHOT" parses as "02", which is 2. Too
        // many digits overflow int and throw NumberFormatException.
        return i < parts.length ? Integer.parseInt("0" + parts[i].replaceAll("\\D.*", "")) : 0;
    }
}
