// Stand-in for a Minecraft player (see README): keeps and prints the titles and messages shown.
package standin;

import java.util.*;

import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.*;

public class StandInPlayer extends StandInEntity implements Player {
    public final List<String> titles = new ArrayList<>(), messages = new ArrayList<>();
    public GameMode gameMode = GameMode.SURVIVAL;
    private final boolean op;
    private final Set<String> permissions;
    private final Inventory inventory = new Inventory();

    public StandInPlayer(StandInServer server, String name, boolean op, String... permissions) {
        super(server, name, new Location(server, 0.5, 65, 0.5));
        this.op = op;
        this.permissions = Set.of(permissions);
    }

    public GameMode getGameMode() { return gameMode; }
    public PlayerInventory getInventory() { return inventory; }
    /**
     * An op has every permission here, while Bukkit grants ops only permissions whose default
     * allows them.
     */
    public boolean hasPermission(String name) { return op || permissions.contains(name); }
    public boolean isOp() { return op; }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + getName() + "] chat: " + message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        String shown = title + " / " + subtitle;
        titles.add(shown);
        System.out.println("[" + getName() + "] title: " + shown);
    }

    /** Shoots an arrow from the eyes and calls the launch event. */
    public Shot shoot() {
        // Cancelling the launch event does not stop the arrow here.
        Shot arrow = new Shot(getServer(), getLocation().add(0, 1.6, 0), this);
        getServer().callEvent(new ProjectileLaunchEvent(arrow));
        return arrow;
    }

    /** The inventory goes into the drops, the death event is called, then the inventory is emptied. */
    public List<ItemStack> die() {
        List<ItemStack> drops = new ArrayList<>(Arrays.stream(inventory.items).filter(Objects::nonNull).toList());
        getServer().callEvent(new PlayerDeathEvent(this, drops));
        Arrays.fill(inventory.items, null);
        return drops;
    }

    public void respawn() { getServer().callEvent(new PlayerRespawnEvent(this)); }

    private static class Inventory implements PlayerInventory {
        /**
         * 36 slots only, without the armour and off-hand slots Bukkit adds.
         */
        private final ItemStack[] items = new ItemStack[36];
        public ItemStack getItem(int slot) { return items[slot]; }
        public void setItem(int slot, ItemStack item) { items[slot] = item; }
        // The held slot is 0.
        public ItemStack getItemInMainHand() { return items[0] == null ? new ItemStack(Material.AIR) : items[0]; }
    }
}
