// Stand-in for the Spigot site's update API (see README), on 127.0.0.1 at a free port.
package standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public class SpigotApi {
    /** Answers /legacy/update.php?resource=<resource> with the version; any other, 404. */
    public static HttpServer start(String resource, String version) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/legacy/update.php", exchange -> {
            boolean known = ("resource=" + resource).equals(exchange.getRequestURI().getQuery());
            byte[] body = (known ? version : "Not found").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(known ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        return http;
    }
}
