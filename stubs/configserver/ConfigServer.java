// Small replacement for the app's config server, which can't be had here: on the JDK's own HTTP server it
// answers the app's config POST, whatever the path, with the config in a data file read on each request.
// Start: java stubs/configserver/ConfigServer.java [port] [data file]   (defaults: 8765, stubs/configserver/config.json)
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigServer {

    // The form fields that the app's request must carry, each non-empty; v_code a number.
    static final List<String> FIELDS = List.of("token", "token1", "token2", "token3", "v_code");

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2) {
                    form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
                }
            }
            boolean complete = FIELDS.stream().allMatch(field -> !form.getOrDefault(field, "").isEmpty())
                    && form.get("v_code").matches("\\d+");
            String answer = complete ? Files.readString(data)
                    : "{\"code\":\"0\",\"msg\":\"Bad request: token, token1, token2, token3 and a numeric v_code are required\"}";
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/configserver/config.json");
        start(port, data);
        System.out.println("Config server on http://localhost:" + port + "/ answering with " + data);
    }
}
