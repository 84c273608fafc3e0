// Stand-in for the Google Places web service (nearbysearch and photo), which can't be reached here: a small HTTP server on 127.0.0.1 over the data in places.json.
package places;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Answers nearbysearch from places.json, keeping places within a haversine radius that match type
 * and keyword, and answers photo requests with a one-colour PNG; start() records its address in
 * places.api.url, so later calls reuse the first server. Unlike the Places service, it ignores the
 * key parameter, and its default order is by rating, highest first, rather than by prominence.
 */
public class PlacesServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int PAGE_SIZE = 20;
    private static final Map<String, List<JsonObject>> pages = Collections.synchronizedMap(new HashMap<String, List<JsonObject>>());
    private static final AtomicInteger tokenCounter = new AtomicInteger();
    private static List<JsonObject> places;

    public static synchronized String start() {
        String url = System.getProperty("places.api.url");
        if (url != null) return url;
        try {
            Reader in = Files.newBufferedReader(Paths.get("stubs/robolectric/places/places.json"), UTF8);
            List<JsonObject> loaded = new ArrayList<JsonObject>();
            for (JsonElement e : new JsonParser().parse(in).getAsJsonArray()) loaded.add(e.getAsJsonObject());
            in.close();
            places = loaded;
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                public void handle(HttpExchange ex) throws IOException {
                    try { route(ex); } finally { ex.close(); }
                }
            });
            server.setExecutor(Executors.newFixedThreadPool(4, new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "places-server");
                    t.setDaemon(true);
                    return t;
                }
            }));
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            System.setProperty("places.api.url", url);
            return url;
        } catch (IOException e) {
            throw new RuntimeException("Could not start the places stand-in", e);
        }
    }

    private static void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        if ("GET".equals(ex.getRequestMethod()) && path.endsWith("/nearbysearch/json")) {
            send(ex, 200, "application/json; charset=utf-8", nearby(q).toString().getBytes(UTF8));
        } else if ("GET".equals(ex.getRequestMethod()) && path.endsWith("/photo") && hasPhoto(q.get("photoreference"))) {
            int width = 400;
            try { width = Integer.parseInt(q.get("maxwidth")); } catch (NumberFormatException e) { /* keep 400 */ }
            if (width <= 0) width = 400;
            width = Math.min(width, 1600); // the real service caps maxwidth at 1600 too
            // The Places service answers a photo request with a redirect to the image and requires
            // maxwidth or maxheight, whereas this stub sends a PNG directly, ignores maxheight and
            // takes a 3:2 size from maxwidth, for example 600 gives 600 by 400, with 400 used when
            // maxwidth is absent.
            send(ex, 200, "image/png", png(width, Math.max(1, width * 2 / 3), q.get("photoreference").hashCode()));
        } else {
            ex.sendResponseHeaders(404, -1);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!value.isEmpty()) q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), value);
        }
        return q;
    }

    private static JsonObject nearby(Map<String, String> q) {
        List<JsonObject> found;
        if (q.containsKey("pagetoken")) {
            found = pages.get(q.get("pagetoken"));
            if (found == null) return answer(new ArrayList<JsonObject>(), "INVALID_REQUEST", null);
        } else {
            String[] location = q.containsKey("location") ? q.get("location").split(",") : new String[0];
            double lat, lng, radius;
            try {
                lat = Double.parseDouble(location[0].trim());
                lng = Double.parseDouble(location[1].trim());
                // Without a radius this falls back to 50000, and a radius alongside
                // rankby=distance is still applied, whereas the Places service answers
                // INVALID_REQUEST in both cases.
                radius = q.containsKey("radius") ? Double.parseDouble(q.get("radius")) : 50000;
            } catch (RuntimeException e) {
                return answer(new ArrayList<JsonObject>(), "INVALID_REQUEST", null);
            }
            String type = q.get("type");
            String keyword = q.containsKey("keyword") ? q.get("keyword").toLowerCase() : null;
            final Map<JsonObject, Double> distance = new HashMap<JsonObject, Double>();
            found = new ArrayList<JsonObject>();
            for (JsonObject place : places) {
                JsonObject at = place.getAsJsonObject("geometry").getAsJsonObject("location");
                double d = haversine(lat, lng, at.get("lat").getAsDouble(), at.get("lng").getAsDouble());
                if (d > radius || (type != null && !hasType(place, type, false))) continue;
                if (keyword != null && !place.get("name").getAsString().toLowerCase().contains(keyword)
                        && !hasType(place, keyword, true)) continue;
                distance.put(place, d);
                found.add(place);
            }
            final boolean byDistance = "distance".equals(q.containsKey("rankBy") ? q.get("rankBy") : q.get("rankby"));
            Collections.sort(found, new Comparator<JsonObject>() {
                public int compare(JsonObject a, JsonObject b) {
                    if (byDistance) return Double.compare(distance.get(a), distance.get(b));
                    return Double.compare(b.get("rating").getAsDouble(), a.get("rating").getAsDouble());
                }
            });
        }
        if (found.isEmpty()) return answer(found, "ZERO_RESULTS", null);
        String token = null;
        // Pages never run out here, unlike the Places service, which stops at 60 results in three
        // pages; a token also works at once and is kept for the life of the process, whereas a
        // real one becomes valid only after a short delay.
        if (found.size() > PAGE_SIZE) {
            token = "page-" + tokenCounter.incrementAndGet();
            pages.put(token, new ArrayList<JsonObject>(found.subList(PAGE_SIZE, found.size())));
            found = found.subList(0, PAGE_SIZE);
        }
        return answer(found, "OK", token);
    }

    // Whether one of the place's types equals the text, or (partly) contains it, ignoring case.
    private static boolean hasType(JsonObject place, String text, boolean partly) {
        for (JsonElement type : place.getAsJsonArray("types")) {
            String t = type.getAsString();
            if (partly ? t.toLowerCase().contains(text) : t.equals(text)) return true;
        }
        return false;
    }

    private static JsonObject answer(List<JsonObject> results, String status, String token) {
        JsonObject answer = new JsonObject();
        JsonArray array = new JsonArray();
        for (JsonObject place : results) array.add(place);
        answer.add("results", array);
        answer.addProperty("status", status);
        if (token != null) answer.addProperty("next_page_token", token);
        return answer;
    }

    private static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static boolean hasPhoto(String reference) {
        if (reference == null) return false;
        for (JsonObject place : places) {
            if (place.has("photos") && place.getAsJsonArray("photos").get(0).getAsJsonObject()
                    .get("photo_reference").getAsString().equals(reference)) return true;
        }
        return false;
    }

    // A plain PNG of one colour: signature, IHDR (8-bit RGB), one IDAT, IEND.
    private static byte[] png(int width, int height, int colour) throws IOException {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (colour >> 16);
                raw[i++] = (byte) (colour >> 8);
                raw[i++] = (byte) colour;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) idat.write(buffer, 0, deflater.deflate(buffer));
        deflater.end();

        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[] {8, 2, 0, 0, 0});

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF8));
        crc.update(data);
        out.writeInt(data.length);
        out.write(type.getBytes(UTF8));
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
