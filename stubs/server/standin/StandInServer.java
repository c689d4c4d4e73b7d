/*
 * Stand-in for the servers that the app calls by name and that can't be reached from these
 * machines: Google's Street View gallery feed (www.google.com/streetview/feed/gallery/...), the
 * thumbnail hosts geo0.ggpht.com and lh4.googleusercontent.com, and the old CSV geocoder at
 * ditu.google.cn. Written on the JDK alone. stubs/hosts points those names at 127.0.0.1, where it
 * listens on 443 (HTTPS, with the certificate that scripts/android-build.sh makes) and on 80.
 * Every answer is computed from the request and the files of the feed folder it is given.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

public final class StandInServer implements Closeable {
    private static final String GALLERY = "/streetview/feed/gallery/";

    private final Path feed;
    private final HttpsServer https;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Starts serving the feed folder: data.json, collection/KEY.json and addresses.csv (lines of
     * "lat,lng,address" for the geocoder). The certificate comes from javax.net.ssl.keyStore.
     */
    public StandInServer(Path feed) throws IOException, NoSuchAlgorithmException {
        this.feed = feed;
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", this::handle);
            server.setExecutor(executor);
            server.start();
        }
    }

    @Override
    public void close() {
        https.stop(0);
        http.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = null;
        String type = "text/plain; charset=utf-8";
        if (host.equals("www.google.com") && path.startsWith(GALLERY)) {
            Path file = feed.resolve(path.substring(GALLERY.length()));
            if (Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
                type = "application/json; charset=utf-8";
            }
        } else if (host.equals("geo0.ggpht.com") && path.equals("/cbk") && param(query, "panoid") != null) {
            body = thumbnail(param(query, "panoid"));
            type = "image/png";
        } else if (host.equals("lh4.googleusercontent.com") && path.length() > 1) {
            body = thumbnail(path.substring(1).split("/")[0]);
            type = "image/png";
        } else if (host.equals("ditu.google.cn") && path.equals("/maps/geo")) {
            body = geocode(param(query, "q")).getBytes(StandardCharsets.UTF_8);
        }
        int status = body == null ? 404 : 200;
        if (body == null) {
            body = "not found".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    /** A PNG of one solid colour, taken from the pano id, so that each place has its own. */
    private static byte[] thumbnail(String panoId) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((panoId.hashCode() & 0xFFFF) / 65536f, 0.6f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /**
     * The old CSV geocoder's answer: "200,ACCURACY,ADDRESS" for the nearest address of the table,
     * with an accuracy from 9 (within a kilometre) down to 1, or "400,0,0,0" when q is not
     * "lat,lng".
     */
    private String geocode(String q) throws IOException {
        String[] latLng = q == null ? new String[0] : q.split(",");
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(latLng[0]);
            lng = Double.parseDouble(latLng[1]);
        } catch (RuntimeException notTwoNumbers) {
            return "400,0,0,0";
        }
        String nearest = null;
        double best = Double.MAX_VALUE;
        List<String> rows = Files.readAllLines(feed.resolve("addresses.csv"), StandardCharsets.UTF_8);
        for (String row : rows) {
            String[] cells = row.split(",", 3);
            double km = distanceKm(lat, lng, Double.parseDouble(cells[0]), Double.parseDouble(cells[1]));
            if (km < best) {
                best = km;
                nearest = cells[2];
            }
        }
        int accuracy = Math.max(1, 9 - (int) Math.log10(1 + best));
        return "200," + accuracy + "," + nearest;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }
}
