/*
 * Runs the plug-in end to end. Each test writes a possibly edited copy of
 * src/main/resources/config.yml into a temporary folder, starts a StandInServer over it, loads
 * target/classes, and then acts through players, entities and events, checking items, titles,
 * sounds, velocities and cancelled flags. start may be called more than once in a test; each call
 * rewrites the config and replaces server, so later joins go to the newest server. Update checks
 * reach a local HttpServer from SpigotApi, or a port where nothing listens, through the
 * tpbow.spigotApi property. Messages logged under the TeleportBow logger are collected in log for
 * assertions.
 */
package tech.quavorix.teleportbow;

import static org.bukkit.event.entity.EntityDamageEvent.DamageCause.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.*;
import java.util.*;
import java.util.logging.*;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.AbstractArrow.PickupStatus;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import standin.*;

class TeleportBowTest {
    /**
     * Same name that JavaPlugin.getLogger uses for this plug-in, so the plug-in's log records
     * reach the handlers that start adds here.
     */
    static final Logger LOG = Logger.getLogger("TeleportBow");
    final List<String> log = new ArrayList<>();
    @TempDir
    Path dir;
    /**
     * Replaced by every call to start.
     */
    StandInServer server;
    // Nothing listens there.
    String spigotApi = "http://127.0.0.1:1";

    // Loads the plug-in with the default config.yml, from replaced by to.
    StandInServer start(String from, String to) throws Exception {
        // Written before the plug-in loads, so when this is its data folder, saveDefaultConfig
        // finds a file and keeps these edits.
        Path config = dir.resolve("plugins/TeleportBow/config.yml");
        Files.createDirectories(config.getParent());
        // start("", "") leaves the defaults unchanged, because replacing "" with "" changes
        // nothing. Other pairs flip one setting, such as "BowOnJoin: true" to false, and a pair
        // not found in the file leaves it as it is.
        Files.writeString(config, Files.readString(Path.of("src/main/resources/config.yml")).replace(from, to));
        // Set before load because UpdateCheckSource reads the property when it builds the URL.
        // site() updates spigotApi first so that the new port is used here.
        System.setProperty("tpbow.spigotApi", spigotApi);
        LOG.addHandler(new Handler() {
            public void publish(LogRecord record) { log.add(record.getMessage()); }
            public void flush() {}
            public void close() {}
        });
        server = new StandInServer(dir.toFile());
        // Loads from the compiled main classes, so they must be built before these tests run.
        server.load(new File("target/classes"));
        return server;
    }

    @Test
    void joinGivesBowAndArrow() throws Exception {
        // Slot 0 holds the bow and slot 9 the arrow. The expected names and lore are the default
        // config texts with their & codes already turned into § codes.
        ItemStack bow = start("", "").join("Steve", false).getInventory().getItem(0);
        // The arrow is read from a second player, which also shows that each join gets the items.
        ItemMeta meta = bow.getItemMeta(), arrow = server.join("Alex", false).getInventory().getItem(9).getItemMeta();
        assertEquals(List.of(Material.BOW, true, 1001, "\u00a75Teleport Bow", List.of("\u00a77Shoot onto the top of a block to stand on it."), 1, 1),
                List.of(bow.getType(), meta.isUnbreakable(), meta.getCustomModelData(), meta.getDisplayName(), meta.getLore(),
                        bow.getEnchantmentLevel(Enchantment.ARROW_DAMAGE), bow.getEnchantmentLevel(Enchantment.ARROW_INFINITE)));
        assertEquals(List.of(true, 1002, "\u00a75Teleport Arrow"), List.of(arrow.isUnbreakable(), arrow.getCustomModelData(), arrow.getDisplayName()));
        // With BowOnJoin false, a joining player gets nothing in slot 0.
        assertNull(start("BowOnJoin: true", "BowOnJoin: false").join("Steve", false).getInventory().getItem(0));
        // With ForInventory true, only a player holding tpbow.item gets the arrow in slot 9.
        start("ForInventory: false", "ForInventory: true");
        assertNull(server.join("Steve", false).getInventory().getItem(9));
        assertNotNull(server.join("Alex", false, "tpbow.item").getInventory().getItem(9));
    }

    @Test
    void deathKeepsBowAndArrowAndRespawnGivesThemBack() throws Exception {
        StandInPlayer player = start("", "").join("Steve", false);
        ItemStack stone = new ItemStack(Material.STONE);
        player.getInventory().setItem(3, stone);
        // die returns the drops: only the stone falls, and the bow and arrow are kept.
        assertEquals(List.of(stone), player.die());
        player.respawn();
        assertEquals(Material.BOW, player.getInventory().getItem(0).getType());
        assertEquals(Material.ARROW, player.getInventory().getItem(9).getType());
        // With BowOnDeath false, the fresh player drops its two items, the bow and the arrow.
        assertEquals(2, start("BowOnDeath: true", "BowOnDeath: false").join("Steve", false).die().size());
    }

    @Test
    void shotArrowCannotBePickedUp() throws Exception {
        // With the default config, the shot arrow can't be picked up. With ForTeleport true, it
        // stays ALLOWED.
        assertEquals(PickupStatus.DISALLOWED, start("", "").join("Steve", false).shoot().getPickupStatus());
        start("ForTeleport: false", "ForTeleport: true");
        assertEquals(PickupStatus.ALLOWED, server.join("Steve", false).shoot().getPickupStatus());
    }

    @Test
    void arrowOnTopOfBlockTeleportsShooter() throws Exception {
        StandInPlayer player = start("", "").join("Steve", false);
        Location look = player.getLocation();
        // A yaw of 90 and a pitch of 10 are set before the shot so the test can check that the
        // teleport keeps the player's facing.
        look.setYaw(90);
        look.setPitch(10);
        player.teleport(look, null);
        Block block = server.getBlockAt(5, 64, 5);
        block.setType(Material.STONE);
        var arrow = player.shoot();
        // No entity is hit; the arrow hits the top face of the stone at 5, 64, 5.
        arrow.hit(null, block, BlockFace.UP);
        Location at = player.getLocation();
        // The player ends at 5, 65, 5, which is the block's location one higher in y, not its
        // centre, and keeps the yaw and pitch set above.
        assertEquals(List.of(5.0, 65.0, 5.0, 90f, 10f), List.of(at.getX(), at.getY(), at.getZ(), at.getYaw(), at.getPitch()));
        assertEquals(List.of(Sound.ENTITY_ENDERMAN_TELEPORT), server.sounds);
        assertEquals(List.of("\u00a7aTeleported! / \u00a77You stand at 5.0, 65.0, 5.0"), player.titles);
        // The arrow is removed after a successful teleport.
        assertTrue(arrow.isDead());
    }

    @Test
    void arrowOnSideOrCoveredBlockFailsAndOtherBowDoesNothing() throws Exception {
        StandInPlayer player = start("", "").join("Steve", false);
        Block block = server.getBlockAt(5, 64, 5);
        // A hit on a side face fails.
        player.shoot().hit(null, block, BlockFace.NORTH);
        // Stone directly above makes the top face covered, so the second shot fails too.
        server.getBlockAt(5, 65, 5).setType(Material.STONE);
        player.shoot().hit(null, block, BlockFace.UP);
        String failed = "\u00a7cNo teleport / \u00a77Aim at the top of a free block.";
        assertEquals(List.of(failed, failed), player.titles);
        // Neither failed shot moved the player.
        assertEquals(65, player.getLocation().getY());
        // A plain bow without the plug-in's meta replaces the Teleport Bow. Its arrow then lands
        // on a free top face but gives no title, stays alive and can be picked up.
        player.getInventory().setItem(0, new ItemStack(Material.BOW));
        server.getBlockAt(5, 65, 5).setType(Material.AIR);
        var arrow = player.shoot();
        arrow.hit(null, block, BlockFace.UP);
        assertEquals(2, player.titles.size());
        assertFalse(arrow.isDead());
        assertEquals(PickupStatus.ALLOWED, arrow.getPickupStatus());
    }

    @Test
    void arrowBumpsMobsAndPlayersUp() throws Exception {
        StandInPlayer steve = start("", "").join("Steve", false), alex = server.join("Alex", false);
        var mob = new StandInEntity.Mob(server, new Location(server, 3, 65, 3));
        // Hitting a mob cancels the hit event and sets the mob's velocity to (0, 1.5, 0).
        assertTrue(steve.shoot().hit(mob, null, null).isCancelled());
        assertEquals(List.of(0.0, 1.5, 0.0), List.of(mob.getVelocity().getX(), mob.getVelocity().getY(), mob.getVelocity().getZ()));
        steve.shoot().hit(alex, null, null);
        // A self-hit does nothing: Steve gets only the title for bumping Alex, and Alex gets one.
        steve.shoot().hit(steve, null, null);
        assertEquals(1.5, alex.getVelocity().getY());
        assertEquals(List.of("\u00a7eBumped! / \u00a77Steve bumped you."), alex.titles);
        assertEquals(List.of("\u00a7eBump! / \u00a77You bumped Alex."), steve.titles);
        // With ArrowDamage true, the hit event is no longer cancelled.
        start("ArrowDamage: false", "ArrowDamage: true");
        assertFalse(server.join("Steve", false).shoot().hit(mob, null, null).isCancelled());
    }

    @Test
    void bowAndArrowStayPutOutsideCreative() throws Exception {
        StandInPlayer player = start("", "").join("Steve", false);
        ItemStack bow = player.getInventory().getItem(0), arrow = player.getInventory().getItem(9);
        // The plug-in's bow can't be clicked and its arrow can't be dropped. Plain items of the
        // same materials can.
        assertTrue(call(new InventoryClickEvent(player, bow)).isCancelled());
        assertTrue(call(new PlayerDropItemEvent(new StandInEntity.Dropped(server, arrow))).isCancelled());
        assertFalse(call(new InventoryClickEvent(player, new ItemStack(Material.BOW))).isCancelled());
        assertFalse(call(new PlayerDropItemEvent(new StandInEntity.Dropped(server, new ItemStack(Material.ARROW)))).isCancelled());
        // In creative mode, even the plug-in's bow can be clicked.
        player.gameMode = GameMode.CREATIVE;
        assertFalse(call(new InventoryClickEvent(player, bow)).isCancelled());
    }

    @Test
    void fallDamageIsCancelledWhileDisabled() throws Exception {
        start("", "");
        // Only FALL damage is cancelled under the default config; ENTITY_ATTACK passes.
        assertTrue(call(new EntityDamageEvent(FALL)).isCancelled());
        assertFalse(call(new EntityDamageEvent(ENTITY_ATTACK)).isCancelled());
        start("FallDamage: false", "FallDamage: true");
        assertFalse(call(new EntityDamageEvent(FALL)).isCancelled());
    }

    @Test
    void newerVersionIsLoggedAndToldToOpsAndAdminsOnJoin() throws Exception {
        // Serves version 1.0.10 for resource 109771.
        HttpServer site = site("1.0.10");
        String notice = "A new version of TeleportBow is out: 1.0.10 (you have 1.0.0). Download: https://www.spigotmc.org/resources/109771 Donate: https://donate.example/plugin";
        // 1.0.10 beats 1.0.0 because 10 > 0 in the third part, so the op hears the notice and it
        // is logged too.
        assertTrue(start("", "").join("Op", true).messages.contains(notice) && log.contains(notice));
        // The tpbow.admin permission is enough without op, while a plain player hears nothing.
        assertEquals(List.of(notice), server.join("Admin", false, "tpbow.admin").messages);
        assertEquals(List.of(), server.join("Steve", false).messages);
        site.stop(0);
    }

    @Test
    void sameOrOlderVersionIsToldToNobodyAndFailedCheckOnlyWarns() throws Exception {
        HttpServer site = site("1.0.0");
        assertEquals(List.of(), start("", "").join("Op", true).messages);
        assertTrue(log.contains("TeleportBow is up to date (1.0.0)."));
        site.stop(0);
        // 0.10 is older than 1.0.0 because 0 < 1 in the first part, even though 10 > 0 in the
        // second.
        site = site("0.10");
        assertEquals(List.of(), start("", "").join("Op", true).messages);
        site.stop(0);
        // spigotApi still names the stopped site's port, so the check can't connect and only a
        // warning is logged.
        start("", "");
        assertTrue(log.get(log.size() - 1).startsWith("Could not check for updates"));
        // The plug-in still gives the bow after a failed check.
        assertNotNull(server.join("Steve", false).getInventory().getItem(0));
    }

    HttpServer site(String version) throws Exception {
        // spigotApi takes the port the site is bound to, so the next start points the plug-in
        // there.
        HttpServer site = SpigotApi.start("109771", version);
        spigotApi = "http://127.0.0.1:" + site.getAddress().getPort();
        return site;
    }

    <E extends org.bukkit.event.Event> E call(E event) {
        // Returns the same event so a test can read its cancelled flag once all listeners have
        // run.
        server.callEvent(event);
        return event;
    }
}
