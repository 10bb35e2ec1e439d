/*
 * Collects User-Agent text in a StringBuilder: addPluginNameAndVersion appends "name/version" from
 * the plug-in's description, and build returns everything appended so far.
 */
package tech.quavorix.teleportbow.updatechecker;

import org.bukkit.plugin.PluginDescriptionFile;

import tech.quavorix.teleportbow.Main;

/**
 * Builds the User-Agent that the update checker sends.
 */
public class UserAgentBuilder {
    private final StringBuilder userAgent = new StringBuilder();

    public UserAgentBuilder addPluginNameAndVersion() {
        PluginDescriptionFile description = Main.getInstance().getDescription();
        userAgent.append(description.getName()).append('/').append(description.getVersion());
        return this;
    }

    public String build() {
        return userAgent.toString();
    }
}
