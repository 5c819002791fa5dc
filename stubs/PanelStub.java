// Stand-in for the IPTV panels CSED and MAXVEL (told apart by the Host header): answers player_api.php
// from stubs/panel.tsv, through the JVM proxy setting. Serves no streams. Run from the project's root:
// java stubs/PanelStub.java [port]
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class PanelStub {

    public static void main(String[] args) throws IOException {
        // Rows: panel host, kind (user, category, channel), then the kind's fields.
        List<String[]> rows = Files.readAllLines(Path.of("stubs/panel.tsv")).stream()
                .filter(line -> !line.startsWith("#")).map(line -> line.split("\t")).toList();
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18850;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/player_api.php", exchange -> {
            String host = exchange.getRequestHeaders().getFirst("Host");
            Map<String, String> query = new HashMap<>();
            for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String[] user = rows.stream().filter(row -> row[0].equals(host) && row[1].equals("user")
                    && row[2].equals(query.get("username")) && row[3].equals(query.get("password"))).findFirst().orElse(null);
            String action = query.getOrDefault("action", "");
            StringJoiner list = new StringJoiner(",", "[", "]");
            // Every channel row for the host is listed and any category_id in the query is
            // ignored, whereas the Xtream-style player_api.php this stub imitates can filter
            // get_live_streams by category_id.
            for (String[] row : rows) {
                if (!row[0].equals(host)) continue;
                if (action.equals("get_live_categories") && row[1].equals("category")) {
                    list.add("{\"category_id\":" + json(row[2]) + ",\"category_name\":" + json(row[3]) + "}");
                } else if (action.equals("get_live_streams") && row[1].equals("channel")) {
                    list.add("{\"stream_id\":" + Integer.parseInt(row[2]) + ",\"category_id\":" + json(row[3])
                            + ",\"name\":" + json(row[4]) + ",\"stream_type\":\"live\"}");
                }
            }
            String body = user == null ? "{\"user_info\":{\"auth\":0}}"
                    : !action.isEmpty() ? list.toString()
                    : "{\"user_info\":{\"username\":" + json(user[2]) + ",\"auth\":1,\"status\":" + json(user[4])
                            + ",\"exp_date\":" + json(user[5]) + "},\"server_info\":{\"url\":" + json(host) + "}}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    private static String json(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
