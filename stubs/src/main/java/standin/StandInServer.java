// Stand-in for a Spigot server and its one world (see README).
package standin;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler, World {
    static {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
    }

    public final List<Sound> sounds = new ArrayList<>();
    private final Map<String, Material> blocks = new HashMap<>();
    private final Map<UUID, Player> players = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final File folder;
    private JavaPlugin plugin;
    private record Handler(Listener listener, Method method) {}
    public StandInServer(File folder) { this.folder = folder; }

    /** Loads the plug-in in a jar or a classes folder: its plugin.yml, its main class, onEnable. */
    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> yml;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            yml = new Yaml().load(in);
        }
        String name = (String) yml.get("name"), main = (String) yml.get("main");
        plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
        plugin.init(this, new PluginDescriptionFile(name, String.valueOf(yml.get("version"))), new File(folder, "plugins/" + name));
        // No onLoad is called first, as Bukkit does.
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        plugin.onDisable();
        timer.shutdownNow();
    }

    public StandInPlayer join(String name, boolean op, String... permissions) {
        StandInPlayer player = new StandInPlayer(this, name, op, permissions);
        players.put(player.getUniqueId(), player);
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public PluginManager getPluginManager() { return this; }
    public Player getPlayer(UUID id) { return players.get(id); }
    public BukkitScheduler getScheduler() { return this; }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            // Only public methods, kept in registration order; the plugin, priority and
            // ignoreCancelled are ignored, while Bukkit also finds non-public handlers and orders
            // by priority.
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) handlers.add(new Handler(listener, method));
        }
    }

    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (!handler.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                // A handler's exception is rethrown to the caller and skips later handlers; Bukkit
                // logs it and goes on.
                handler.method.invoke(handler.listener, event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the task at once, on the caller's thread. */
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        // Bukkit would run it on another thread.
        task.run();
        return new BukkitTask() {};
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delayTicks, long periodTicks) {
        timer.scheduleAtFixedRate(task, delayTicks * 50, periodTicks * 50, TimeUnit.MILLISECONDS);
        return new BukkitTask() {};
    }

    public Block getBlockAt(int x, int y, int z) {
        String key = x + "," + y + "," + z;
        return new Block() {
            public Material getType() { return blocks.getOrDefault(key, Material.AIR); }

            public void setType(Material type) { blocks.put(key, type); }

            public Location getLocation() { return new Location(StandInServer.this, x, y, z); }
        };
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
        System.out.println("[world] sound " + sound);
    }
}
