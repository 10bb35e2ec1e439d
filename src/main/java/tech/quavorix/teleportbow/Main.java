/*
 * Main is the plugin's entry point, and onEnable sets things up in a fixed order. It stores the
 * instance in a static field, runs the config startup and swaps standard output for a UTF-8
 * stream, recording whether that worked. It then logs a banner and registers the five listeners.
 * Last, it configures an update checker and starts it. getInstance hands the stored instance to
 * the rest of the plugin, and isUTFsupport picks the symbol printed in both banners.
 */
package tech.quavorix.teleportbow;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

import org.bukkit.plugin.java.JavaPlugin;

import tech.quavorix.teleportbow.config.ConfigManager;
import tech.quavorix.teleportbow.listeners.ArrowEventListener;
import tech.quavorix.teleportbow.listeners.DamageListener;
import tech.quavorix.teleportbow.listeners.InventoryListener;
import tech.quavorix.teleportbow.listeners.PlayerDeathListener;
import tech.quavorix.teleportbow.listeners.PlayerJoinListener;
import tech.quavorix.teleportbow.updatechecker.UpdateCheckSource;
import tech.quavorix.teleportbow.updatechecker.UpdateChecker;
import tech.quavorix.teleportbow.updatechecker.UserAgentBuilder;

public final class Main extends JavaPlugin {
    /**
     * Set at the start of onEnable, so getInstance returns null if it is called before the plugin
     * is enabled.
     */
    private static Main main;
    /**
     * True only when the UTF-8 output stream was installed; it picks a heart symbol or "<3" in
     * both banners.
     */
    private boolean isUTFsupport;
    /**
     * Passed to the update checker twice: once as a string for the source and once as the download
     * link id.
     */
    private static final int SPIGOT_RESOURCE_ID = 109771;

    @Override
    public void onEnable() {
        // This has to come before registration, because each registerEvents call below passes
        // Main.getInstance() as the owning plugin.
        main = this;

        // Runs before any listener is built, because the InventoryListener constructor already
        // reads model data values from the config.
        new ConfigManager().startup();

        try {
            // The flag is set to true before the attempt, and the catch sets it back to false if
            // the UTF-8 encoding name is rejected.
            this.isUTFsupport = true;
            // Replaces standard output with an autoflushing UTF-8 stream over the process's stdout
            // descriptor.
            System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            this.isUTFsupport = false;
            this.getLogger().warning("VM does not support mandatory encoding UTF-8.");
        }

        this.getLogger().info("-------------------------------------------------");
        this.getLogger().info("                                                 ");
        this.getLogger().info("         Starting Plugin TeleportBow.            ");
        this.getLogger().info("                                                 ");
        this.getLogger().info("                                                 ");

        this.getLogger().info("     Registring Events..                         ");
        // Each listener object is built here, once per enable, and attached to this plugin.
        this.getServer().getPluginManager().registerEvents(new InventoryListener(), Main.getInstance());
        this.getServer().getPluginManager().registerEvents(new PlayerJoinListener(), Main.getInstance());
        this.getServer().getPluginManager().registerEvents(new PlayerDeathListener(), Main.getInstance());
        this.getServer().getPluginManager().registerEvents(new ArrowEventListener(), Main.getInstance());
        this.getServer().getPluginManager().registerEvents(new DamageListener(), Main.getInstance());


        this.getLogger().info("                                                 ");
        this.getLogger().info("     If you need any help, contact us via        ");
        this.getLogger().info("     Discord Server - discord.support.example    ");
        this.getLogger().info("                                                 ");

        // The two checks are mutually exclusive, so exactly one signature line is printed.
        if (isUTFsupport)
            this.getLogger().info("   Made by PluginDev with \u2665\ufe0f");
        if (!isUTFsupport)
            this.getLogger().info("   Made by PluginDev with <3");
        this.getLogger().info("");
        this.getLogger().info("-------------------------------------------------");

        // Checks now and then every 24 hours; operators and holders of tpbow.admin are told about
        // updates when they join.
        new UpdateChecker(getInstance(), UpdateCheckSource.SPIGOT, String.valueOf(SPIGOT_RESOURCE_ID))
                .setNotifyOpsOnJoin(true)
                .setNotifyByPermissionOnJoin("tpbow.admin")
                .setDownloadLink(SPIGOT_RESOURCE_ID)
                .setDonationLink("https://donate.example/plugin")
                .checkEveryXHours(24)
                .setUserAgent(new UserAgentBuilder().addPluginNameAndVersion())
                .checkNow();
    }

    @Override
    public void onDisable() {
        this.getLogger().info("-------------------------------------------------");
        this.getLogger().info("                                                 ");
        this.getLogger().info("       Disabling Plugin TeleportBow.             ");
        this.getLogger().info("   Inspired by: ExampleCreator                   ");
        this.getLogger().info("                                                 ");
        this.getLogger().info("                                                 ");
        this.getLogger().info("     If you need any help, contact us via        ");
        this.getLogger().info("     Discord Server - discord.support.example    ");
        this.getLogger().info("                                                 ");

        if (isUTFsupport)
            this.getLogger().info("   Made by PluginDev with \u2665\ufe0f                   ");
        if (!isUTFsupport)
            this.getLogger().info("   Made by PluginDev with <3                   ");

        this.getLogger().info("                                                 ");
        this.getLogger().info("-------------------------------------------------");
    }

    public static Main getInstance() {
        return main;
    }
}
