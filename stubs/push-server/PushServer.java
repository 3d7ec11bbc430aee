/*
 * Stand-in for the push service, which cannot be had here. It serves the app the message that a
 * JSON file holds for a developer id, and receives and prints the app's click records.
 *
 * Start: java stubs/push-server/PushServer.java MESSAGES_FILE [PORT]
 * PORT defaults to 18089, the port of the app's push_server_url setting; it listens on loopback.
 * MESSAGES_FILE: one JSON object whose keys are developer ids and whose values are messages
 * (see messages.json beside this file).
 *
 * GET  /message?developerId=ID&clientId=ID  the message for ID, an empty answer if there is none
 * POST /click                               click records, "#$#"-terminated, printed one a line
 */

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
import java.util.HashMap;
import java.util.Map;

public class PushServer {

    public static void main(String[] args) throws IOException {
        Map<String, String> messages = parseMessages(Files.readString(Path.of(args[0])));
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18089;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/message", exchange -> {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String developerId = query.get("developerId");
            String message = messages.getOrDefault(developerId, "");
            System.out.println("message for developer " + developerId + ", client " + query.get("clientId")
                    + ": " + (message.isEmpty() ? "none" : "sent"));
            answer(exchange, message);
        });
        server.createContext("/click", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String record : body.split("#\\$#")) {
                if (!record.isEmpty()) {
                    System.out.println("click " + record);
                }
            }
            answer(exchange, "");
        });
        server.start();
        System.out.println("push server listening on port " + port + " with messages for " + messages.keySet());
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> values = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                values.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    /** The raw JSON text of each message in the file's top-level object, by its key. */
    static Map<String, String> parseMessages(String json) {
        Map<String, String> messages = new HashMap<>();
        int position = json.indexOf('{') + 1;
        while (true) {
            int keyStart = json.indexOf('"', position);
            if (keyStart < 0) {
                return messages;
            }
            int keyEnd = json.indexOf('"', keyStart + 1);
            int valueStart = json.indexOf('{', keyEnd);
            int valueEnd = endOfObject(json, valueStart);
            messages.put(json.substring(keyStart + 1, keyEnd), json.substring(valueStart, valueEnd));
            position = valueEnd;
        }
    }

    private static int endOfObject(String json, int start) {
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException("A message object is not closed");
    }
}
