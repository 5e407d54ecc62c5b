package com.torbedor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the product's short-story server, which can't be had here: an HTTP server on a
 * loopback port that answers the three paths the plug-in calls from its own data file,
 * short_story_data.json beside this class. Each answer is computed from the request: the
 * collection asked for, and the reading state and VIP state of the user asked for.
 */
public final class ShortStoryServer {
    private static final String PREFIX = "/bookstore/short_story/";
    private final JsonObject data;
    private final HttpServer server;

    public ShortStoryServer() throws IOException {
        try (InputStreamReader reader = new InputStreamReader(
                ShortStoryServer.class.getResourceAsStream("short_story_data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PREFIX, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject answer = answer(exchange.getRequestURI().getPath().substring(PREFIX.length()),
                        parseQuery(exchange.getRequestURI().getRawQuery()));
                byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
    }

    /**
     * The address to give the plug-in as URL_BASE_PHP.
     */
    public String getBaseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject answer(String path, Map<String, String> query) {
        String user = query.get("usr");
        if ("compilation/detail".equals(path)) {
            JsonObject collection = findCollection(query.get("id"));
            if (collection == null) {
                return failure();
            }
            JsonArray books = collection.getAsJsonArray("books");
            JsonObject info = new JsonObject();
            info.addProperty("id", collection.get("id").getAsInt());
            for (String key : new String[]{"name", "cover", "description", "recommend", "book_add_time"}) {
                info.add(key, collection.get(key));
            }
            info.add("tags", collection.get("tags"));
            JsonArray ids = new JsonArray();
            JsonArray catalog = new JsonArray();
            for (JsonElement book : books) {
                ids.add(book.getAsJsonObject().get("book_id"));
                if (catalog.size() < 10) {
                    catalog.add(book);
                }
            }
            info.add("relation_book_ids", ids);
            info.addProperty("relation_number", books.size());
            info.addProperty("total", books.size());
            info.addProperty("online_status", 1);
            JsonObject vip = new JsonObject();
            vip.addProperty("user_is_vip", contains(collection.getAsJsonArray("vip_users"), user) ? 1 : 0);
            vip.addProperty("book_is_vip", collection.get("book_is_vip").getAsInt());
            vip.add("title", collection.get("vip_title"));
            vip.add("sub_title", collection.get("vip_sub_title"));
            JsonObject body = new JsonObject();
            body.add("compilation_info", info);
            body.add("catalog", catalog);
            body.add("vip_info", vip);
            return success(body);
        } else if ("compilation/catalog".equals(path)) {
            JsonObject collection = findCollection(query.get("id"));
            return collection == null ? failure() : success(collection.getAsJsonArray("books"));
        } else if ("directory_progress_info".equals(path)) {
            String unionId = query.get("union_id");
            JsonObject collection = findCollection(unionId);
            if (collection == null) {
                return failure();
            }
            JsonObject recentlyRead = new JsonObject();
            recentlyRead.addProperty("book_id", "0");
            JsonArray progressList = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("reading")) {
                JsonObject reading = element.getAsJsonObject();
                if (reading.get("user").getAsString().equals(user) && reading.get("union_id").getAsString().equals(unionId)) {
                    recentlyRead = reading.getAsJsonObject("recently_read").deepCopy();
                    for (JsonElement progress : reading.getAsJsonArray("progress")) {
                        JsonObject entry = progress.getAsJsonObject().deepCopy();
                        entry.addProperty("user_name", user);
                        entry.addProperty("union_id", unionId);
                        entry.addProperty("app_id", query.get("app_id"));
                        entry.addProperty("rank_id", progressList.size() + 1);
                        progressList.add(entry);
                    }
                }
            }
            recentlyRead.addProperty("union_id", unionId);
            JsonObject body = new JsonObject();
            body.add("union_name", collection.get("name"));
            body.add("recently_read", recentlyRead);
            body.add("progress_list", progressList);
            return success(body);
        }
        return null;
    }

    private JsonObject findCollection(String id) {
        for (JsonElement element : data.getAsJsonArray("collections")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject success(JsonElement body) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        answer.add("body", body);
        return answer;
    }

    private static JsonObject failure() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200002);
        answer.addProperty("msg", "合集信息不存在");
        return answer;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}
