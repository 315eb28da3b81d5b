/*
 * A stand-in for the app's web API (Globals.APIs.BASE_URL), for tests and the start command. It
 * listens on 127.0.0.1, hands the master data in stubs/api-data.json to registered devices, and
 * checks and stores the work place and child records posted to it.
 */
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiStandIn {

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, List<JsonObject>> records = Map.of(
            "work", Collections.synchronizedList(new ArrayList<>()),
            "child", Collections.synchronizedList(new ArrayList<>()));

    private ApiStandIn(URI uri, JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        server.createContext(uri.getPath(), this::handle);
    }

    public static ApiStandIn start(String baseUrl) throws IOException {
        String json = Files.readString(Path.of("stubs", "api-data.json"), StandardCharsets.UTF_8);
        ApiStandIn standIn = new ApiStandIn(URI.create(baseUrl), JsonParser.parseString(json).getAsJsonObject());
        standIn.server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    /** The stored POST bodies of one type ("work" or "child"), oldest first. */
    public List<JsonObject> records(String type) {
        return records.getOrDefault(type, List.of());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String imei = query.getOrDefault("imei", "");
        String type = query.getOrDefault("type", "");
        JsonObject reply = new JsonObject();
        if (imei.isEmpty()) {
            send(exchange, 400, "IMEI is required", reply);
        } else if (exchange.getRequestMethod().equals("GET")) {
            JsonElement user = data.getAsJsonObject("devices").get(imei);
            if (user == null) {
                send(exchange, 410, "This device is not registered", reply);
                return;
            }
            reply.add("user", user);
            for (String list : new String[]{"districts", "tehsil", "labour_sectors"}) {
                reply.add(list, data.get(list));
            }
            send(exchange, 200, "OK", reply);
        } else if (exchange.getRequestMethod().equals("POST")) {
            JsonObject record = readObject(exchange);
            String problem = record == null ? "Body must be a JSON object" : check(type, record);
            if (problem != null) {
                send(exchange, 400, problem, reply);
                return;
            }
            records.get(type).add(record);
            String detail = type.equals("work")
                    ? record.getAsJsonObject("work_place").getAsJsonArray("child").size() + " children"
                    : record.get("child_name").getAsString();
            System.out.println("stand-in API: stored " + type + " record from IMEI " + imei + " (" + detail + ")");
            send(exchange, 200, "Record saved", reply);
        } else {
            send(exchange, 405, "Method not allowed", reply);
        }
    }

    private static String check(String type, JsonObject record) {
        if (type.equals("work")) {
            JsonElement place = record.get("work_place");
            boolean ok = place != null && place.isJsonObject() && place.getAsJsonObject().has("child")
                    && place.getAsJsonObject().get("child").isJsonArray();
            return ok ? null : "work_place with a child array is required";
        } else if (type.equals("child")) {
            JsonElement name = record.get("child_name");
            boolean ok = name != null && name.isJsonPrimitive() && !name.getAsString().trim().isEmpty();
            return ok ? null : "child_name is required";
        }
        return "Unknown record type: '" + type + "'";
    }

    private static JsonObject readObject(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement element = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String message, JsonObject reply) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        reply.entrySet().forEach(entry -> body.add(entry.getKey(), entry.getValue()));
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
