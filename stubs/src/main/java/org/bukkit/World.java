// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
    Block getBlockAt(int x, int y, int z);
    void playSound(Location location, Sound sound, float volume, float pitch);
}
