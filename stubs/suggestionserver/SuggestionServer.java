// A small local stand-in for the app's suggestions server (get_data_by_tname.php), which can't be
// reached here. It serves the word tables from the .tsv files next to this class.
package suggestionserver;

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
import java.util.List;
import java.util.Set;

/**
 * Answers GET /fast_keyboards/script/get_data_by_tname.php?tbname=NAME with
 * {"result":[{"id":1,"word":"the","freq":...}, ...]} for the tables language_english and
 * language_bangla. Rows come from NAME.tsv, one "word TAB freq" per line, id being the line number
 * from 1; blank lines are skipped but still counted. The files are read on every request from the
 * directory in the system property suggestionserver.data, else from stubs/suggestionserver.
 * Unknown tables and other paths get 404, and an unreadable data file 500, with a JSON error body.
 */
public final class SuggestionServer {

    private static final String PATH = "/fast_keyboards/script/get_data_by_tname.php";
    private static final Set<String> TABLES = Set.of("language_english", "language_bangla");

    private final HttpServer server;

    private SuggestionServer(HttpServer server) {
        this.server = server;
    }

    /** Starts serving on 127.0.0.1 only; port 0 picks any free port. */
    public static SuggestionServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", SuggestionServer::handle);
        http.start();
        return new SuggestionServer(http);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value to use as the app's BASE_URL, ending in a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/fast_keyboards/script/";
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String table = null;
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("tbname=")) {
                    table = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
                }
            }
            if (!PATH.equals(exchange.getRequestURI().getPath())) {
                send(exchange, 404, "{\"error\":\"not found\"}");
            } else if (table == null || !TABLES.contains(table)) {
                send(exchange, 404, "{\"error\":\"unknown table\"}");
            } else {
                String body;
                try {
                    body = tableJson(table);
                } catch (IOException | RuntimeException e) {
                    send(exchange, 500, "{\"error\":\"cannot read table\"}");
                    return;
                }
                send(exchange, 200, body);
            }
        }
    }

    private static String tableJson(String table) throws IOException {
        Path dir = Path.of(System.getProperty("suggestionserver.data", "stubs/suggestionserver"));
        List<String> lines = Files.readAllLines(dir.resolve(table + ".tsv"), StandardCharsets.UTF_8);
        StringBuilder json = new StringBuilder("{\"result\":[");
        for (int i = 0; i < lines.size(); i++) {
            String[] cells = lines.get(i).split("\t");
            if (cells.length < 2) {
                continue;
            }
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"id\":").append(i + 1)
                    .append(",\"word\":\"").append(cells[0].strip().replace("\\", "\\\\").replace("\"", "\\\""))
                    .append("\",\"freq\":").append(Integer.parseInt(cells[1].strip())).append('}');
        }
        return json.append("]}").toString();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server by hand: optional port argument, default 8089. */
    public static void main(String[] args) throws IOException {
        SuggestionServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.baseUrl());
    }
}
