// Stand-in for the ServerMods API of BukkitDev (servermods.forgesvc.net), which can't be reached here.
// java -cp bukkit-server.jar servermods.ServerMods PORT FOLDER serves on loopback the jars in FOLDER/ID/
// as the files of project ID, oldest first: GET /servermods/files?projectIds=ID, and each file's downloadUrl.
package servermods;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ServerMods {

    @SuppressWarnings("unchecked")
    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/servermods/files", exchange -> {
            String id = exchange.getRequestURI().getQuery().replaceAll(".*projectIds=([^&]*).*", "$1");
            File[] jars = new File(folder, id).listFiles((dir, name) -> name.endsWith(".jar"));
            JSONArray files = new JSONArray();
            if (jars != null) {
                Arrays.sort(jars, Comparator.comparingLong(File::lastModified).thenComparing(File::getName));
                for (File jar : jars) {
                    // Each file carries only name, fileName and downloadUrl, while the public
                    // ServerMods API also gives fields such as releaseType and gameVersion.
                    JSONObject file = new JSONObject();
                    file.put("name", jar.getName().substring(0, jar.getName().length() - ".jar".length()));
                    file.put("fileName", jar.getName());
                    file.put("downloadUrl", "http://" + exchange.getRequestHeaders().getFirst("Host")
                            + "/servermods/download/" + id + "/" + jar.getName().replace(" ", "%20"));
                    files.add(file);
                }
            }
            send(exchange, files.toJSONString().getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/servermods/download/", exchange -> send(exchange, Files.readAllBytes(
                new File(folder, exchange.getRequestURI().getPath().substring("/servermods/download/".length())).toPath())));
        http.start();
        return http;
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer http = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("ServerMods stand-in on http://localhost:" + http.getAddress().getPort() + ", serving " + args[1]);
    }
}
