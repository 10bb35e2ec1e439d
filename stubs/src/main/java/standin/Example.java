// Start example (see README): does a server's part for the built TeleportBow jar on the stand-in.
package standin;

import java.io.File;

import org.bukkit.*;
import org.bukkit.block.*;

import com.sun.net.httpserver.HttpServer;

public class Example {
    public static void main(String[] args) throws Exception {
        HttpServer api = SpigotApi.start("109771", "9.9.9");
        System.setProperty("tpbow.spigotApi", "http://127.0.0.1:" + api.getAddress().getPort());
        StandInServer server = new StandInServer(new File("target/standin-server"));
        server.load(new File(args[0]));
        StandInPlayer player = server.join("Steve", true);
        System.out.println("Steve holds " + player.getInventory().getItemInMainHand().getItemMeta().getDisplayName());
        Block block = server.getBlockAt(5, 64, 5);
        block.setType(Material.STONE);
        player.shoot().hit(null, block, BlockFace.UP);
        server.stop();
        api.stop(0);
    }
}
