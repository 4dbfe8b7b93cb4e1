/*
 * Stand-in for the maker's ad server (TTConfig.ADV_HOST; not to be had here), on the JDK's own
 * HTTP server. It serves the VIP ad switches (free_time.json) and the advert list (adverts.json)
 * from the data files beside it, in the envelope the app reads ({"code":200,"msg":"ok","data":...}),
 * and takes the app's click records. Start it with
 *     java stubs/adserver/AdServer.java [port] [data folder]
 * and point TTConfig.ADV_HOST at http://127.0.0.1:<port>.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdServer {
    private final HttpServer server;
    private final String freeTime;
    private final String adverts;
    private final List<Map<String, String>> records = Collections.synchronizedList(new ArrayList<>());

    /** Serves the given switches and advert list (JSON texts) on 127.0.0.1; port 0 takes a free one. */
    public AdServer(int port, String freeTimeJson, String advertsJson) throws IOException {
        freeTime = freeTimeJson;
        adverts = advertsJson;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/adv/freeTime", exchange -> answer(exchange, freeTime));
        server.createContext("/api/adv/list", exchange -> answer(exchange, adverts));
        server.createContext("/api/adv/record", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> record = parseForm(body);
            records.add(record);
            System.out.println("AdServer: record " + record);
            answer(exchange, "null");
        });
        server.start();
    }

    /** Serves free_time.json and adverts.json from the given folder. */
    public static AdServer fromFolder(int port, Path folder) throws IOException {
        return new AdServer(port, Files.readString(folder.resolve("free_time.json")),
                Files.readString(folder.resolve("adverts.json")));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The click records taken so far, each as its form fields. */
    public List<Map<String, String>> records() {
        return records;
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, String data) throws IOException {
        System.out.println("AdServer: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        byte[] body = ("{\"code\":200,\"msg\":\"ok\",\"data\":" + data.trim() + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path folder = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs", "adserver");
        AdServer server = fromFolder(port, folder);
        System.out.println("AdServer: serving " + folder + " at " + server.url());
    }
}
