// Stand-in for the app's backend (http://api.example/nrewoxfix/) and its ISP lookup
// (http://www.ip-api.com/json), which can't be had here: one HTTP server on 127.0.0.1:80, reached
// through the JVM hosts file stubs/hosts, answering from the data in stubs/backend/data.json.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class BackendServer {
    private static final Comparator<JSONObject> NEWEST = Comparator.comparing((JSONObject m) -> m.optString("added")).reversed();
    private static final Comparator<JSONObject> POPULAR = Comparator.comparingInt((JSONObject m) -> m.optInt("popularity")).reversed();
    private static HttpServer server;

    private final JSONObject data;
    private final List<JSONObject> movies = new ArrayList<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private BackendServer(JSONObject data) throws JSONException {
        this.data = data;
        JSONArray array = data.getJSONArray("movies");
        for (int i = 0; i < array.length(); i++) movies.add(array.getJSONObject(i));
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        String json = new String(Files.readAllBytes(Paths.get("stubs", "backend", "data.json")), StandardCharsets.UTF_8);
        BackendServer backend = new BackendServer(new JSONObject(json));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", backend::handle);
        server.start();
    }

    /** Stops the server, so that requests fail until it is started again. */
    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.equals("/json")) {
                JSONObject isp = data.getJSONObject("isp");
                String address = exchange.getRemoteAddress().getAddress().getHostAddress();
                // Answers with only an "isp" field, taken from the data's "isp" entry for the
                // caller's address or else its "*" entry; the public ip-api.com service instead
                // looks up the real address and returns a fuller record with status, country and
                // other fields alongside the ISP.
                sendJson(exchange, new JSONObject().put("isp", isp.optString(address, isp.getString("*"))));
            } else if (path.startsWith("/nrewoxfix/images/")) {
                send(exchange, 200, "image/png", image(path.substring("/nrewoxfix/images/".length())));
            } else if (path.equals("/nrewoxfix/stream.php")) {
                stream(exchange, query);
            } else if (path.equals("/nrewoxfix/api_featured.php")) {
                sendJson(exchange, new JSONObject().put("NREWOX", list(m -> m.optBoolean("featured"), null)));
            } else if (path.equals("/nrewoxfix/api.php")) {
                sendJson(exchange, api(query));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject api(Map<String, String> query) throws JSONException {
        if (query.containsKey("request")) {
            String request = query.get("request");
            System.out.println("backend: movie requested: " + request);
            return new JSONObject().put("MOV", new JSONArray().put(new JSONObject().put("request", request)));
        }
        Object answer;
        if (query.containsKey("cat_id")) {
            answer = list(m -> String.valueOf(m.optInt("cat_id")).equals(query.get("cat_id")), null);
        } else if (query.containsKey("search")) {
            String search = query.get("search").toLowerCase();
            answer = list(m -> m.optString("movietitle").toLowerCase().contains(search), null);
        } else if (query.containsKey("latest")) {
            answer = list(m -> true, NEWEST);
        } else if (query.containsKey("home")) {
            answer = new JSONObject()
                    .put("updatemovie", list(m -> true, NEWEST))
                    .put("popularmovie", list(m -> true, POPULAR))
                    .put("actmovie", list(inCategory("Action"), null))
                    .put("romanmovie", list(inCategory("Romance"), null))
                    .put("scifimovie", list(inCategory("Sci-Fi"), null))
                    .put("animovie", list(inCategory("Animation"), null));
        } else if (query.containsKey("channel_id")) {
            answer = new JSONArray();
            for (JSONObject movie : movies) {
                if (!String.valueOf(movie.getInt("id")).equals(query.get("channel_id"))) continue;
                JSONArray related = new JSONArray();
                for (JSONObject other : movies) {
                    if (other != movie && other.getInt("cat_id") == movie.getInt("cat_id")) {
                        related.put(new JSONObject().put("rel_id", other.getInt("id"))
                                .put("rel_channel_title", other.getString("movietitle"))
                                .put("rel_channel_thumbnail", other.getString("moviethumbnail"))
                                .put("rel_description", other.getString("moviedesc"))
                                .put("rel_quality", other.getString("moviequality")));
                    }
                }
                ((JSONArray) answer).put(movie(movie).put("related", related));
            }
        } else if (query.containsKey("appsetting")) {
            answer = new JSONArray().put(data.getJSONObject("settings"));
        } else {
            answer = data.getJSONArray("categories");
        }
        return new JSONObject().put("NREWOX", answer);
    }

    private Predicate<JSONObject> inCategory(String name) throws JSONException {
        JSONArray categories = data.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            if (category.getString("category_name").equals(name)) {
                int id = category.getInt("cid");
                return m -> m.optInt("cat_id") == id;
            }
        }
        return m -> false;
    }

    /** The movies that match, in the given order when there is one. */
    private JSONArray list(Predicate<JSONObject> filter, Comparator<JSONObject> order) throws JSONException {
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject movie : movies) if (filter.test(movie)) matching.add(movie);
        if (order != null) matching.sort(order);
        JSONArray array = new JSONArray();
        for (JSONObject movie : matching) array.put(movie(movie));
        return array;
    }

    private static JSONObject movie(JSONObject movie) throws JSONException {
        JSONObject out = new JSONObject().put("id", movie.getInt("id"));
        for (String key : new String[]{"movietitle", "moviequality", "moviethumbnail", "movieurl", "moviesubtitle", "moviedesc"}) {
            out.put(key, movie.getString(key));
        }
        return out;
    }

    /**
     * A stream link: without a confirm token it answers with a warning page and sets the cookie
     * download_warning_ID to the token; with the right token it serves the file, else 403.
     */
    private void stream(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        String id = query.get("id");
        JSONObject movie = null;
        for (JSONObject m : movies) if (String.valueOf(m.getInt("id")).equals(id)) movie = m;
        if (movie == null) {
            send(exchange, 404, "text/plain", "No such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String token = tokens.computeIfAbsent(id, k -> Long.toString(random.nextLong() & Long.MAX_VALUE, 36));
        String confirm = query.get("confirm");
        if (confirm == null) {
            exchange.getResponseHeaders().add("Set-Cookie", "download_warning_" + id + "=" + token + "; Path=/");
            send(exchange, 200, "text/html", "<p>This file is too large to scan. Download anyway?</p>".getBytes(StandardCharsets.UTF_8));
        } else if (confirm.equals(token)) {
            send(exchange, 200, "video/mp4", ("movie " + movie.getString("movietitle")).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 403, "text/plain", "Wrong confirm token".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A small image in one colour taken from its name. */
    private static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++) for (int y = 0; y < 90; y++) image.setRGB(x, y, name.hashCode() & 0x7f7f7f);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void sendJson(HttpExchange exchange, JSONObject json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
