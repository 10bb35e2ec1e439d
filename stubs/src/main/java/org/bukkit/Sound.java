// Bukkit API stand-in.
package org.bukkit;

public enum Sound { ENTITY_PLAYER_ATTACK_KNOCKBACK, BLOCK_NOTE_BLOCK_PLING, ENTITY_ENDERMAN_TELEPORT }
