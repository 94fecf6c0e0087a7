/*
 * Answers find_video_by_id from a local folder and serves each video's files itself; every query
 * parameter other than command and video_id is ignored, so no token is checked, unlike the online
 * video service, whose read calls require one.
 */
package videoservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stands in for the online video service's library API that BrightCoveWebAPIService asks
 * (GET /services/library?command=find_video_by_id&video_id=ID...). It answers from a folder with
 * one sub-folder per known video id, each holding thumbnail.png and video.mp4, which it also
 * serves itself (GET /ID/thumbnail.png, GET /ID/video.mp4). An unknown id gets the JSON literal
 * null, as the service answers for a missing video. Listens on 127.0.0.1 only.
 *
 * Start: java -cp target/classes videoservice.VideoServiceStandIn PORT [FOLDER]
 * (FOLDER defaults to stubs/videoservice).
 */
public class VideoServiceStandIn {

    private final HttpServer server;
    private final File folder;

    public VideoServiceStandIn(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/services/library", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                findVideoById(exchange);
            }
        });
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveFile(exchange);
            }
        });
    }

    public static void main(String[] args) throws IOException {
        VideoServiceStandIn standIn = new VideoServiceStandIn(Integer.parseInt(args[0]),
                new File(args.length > 1 ? args[1] : "stubs/videoservice"));
        standIn.start();
        System.out.println("Video service stand-in on " + standIn.getBaseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address to give the app: the library endpoint. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/services/library";
    }

    private void findVideoById(HttpExchange exchange) throws IOException {
        String command = null;
        String id = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if ("command".equals(key)) {
                command = value;
            } else if ("video_id".equals(key)) {
                id = value;
            }
        }
        if (!"find_video_by_id".equals(command)) {
            send(exchange, 404, "text/plain", "unknown command".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String json = "null";
        if (id != null && !id.isEmpty() && !id.startsWith(".") && new File(folder, id).isDirectory()) {
            String base = "http://127.0.0.1:" + getPort() + "/" + id + "/";
            // The answer holds only the id and two URL fields, both pointing at this server; the
            // online service returns a video object with many more fields, such as its name and
            // length.
            json = "{\"id\":" + quote(id) + ",\"FLVURL\":" + quote(base + "video.mp4")
                    + ",\"thumbnailURL\":" + quote(base + "thumbnail.png") + "}";
        }
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(1).split("/");
        File file = parts.length == 2 && !parts[0].startsWith(".")
                && (parts[1].equals("video.mp4") || parts[1].equals("thumbnail.png"))
                ? new File(new File(folder, parts[0]), parts[1]) : null;
        if (file == null || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, parts[1].endsWith(".png") ? "image/png" : "video/mp4",
                Files.readAllBytes(file.toPath()));
    }

    private static String quote(String value) {
        return "\"" + value + "\"";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
