// Stand-in for the app's backend, which can't be had here: the API server and the file store (OSS) in one
// small HTTP server on 127.0.0.1, on the JDK's com.sun.net.httpserver. It answers every ApiService path from
// the state in Store, in the app's own envelope (ResponseMessage / ResponsePageMessage) and date format;
// the file store is served under /oss/, the app's static pages from the root. Start it with start() (a free
// port) or run main (java stubserver.StubServer [port]).
package stubserver;

import com.dorvito.flashcorrect.basemodule.response.ResponseMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    /** The app's date format (HttpService), so that the app reads the dates back as they were written. */
    static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:SSS").create();

    /** One request as a handler sees it. */
    public static final class Request {
        public final String method;
        public final Map<String, String> path = new HashMap<>();
        public final Map<String, String> query = new HashMap<>();
        public final byte[] body;
        public final String token;
        public final String contentType;

        Request(String method, byte[] body, String token, String contentType) {
            this.method = method;
            this.body = body;
            this.token = token;
            this.contentType = contentType;
        }

        public <T> T body(Type type) {
            return GSON.fromJson(new String(body, StandardCharsets.UTF_8), type);
        }

        public long pathLong(String name) {
            return Long.parseLong(path.get(name));
        }
    }

    interface Handler {
        Object handle(Request request);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{([^}]+)}").matcher(template);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(template.substring(last)));
            pattern = Pattern.compile(regex.toString());
        }
    }

    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    public StubServer(Store store) {
        this.store = store;
        store.registerRoutes(this);
    }

    /** Starts a server over a fresh seeded store on a free port of 127.0.0.1. */
    public static StubServer start() {
        return start(0);
    }

    public static StubServer start(int port) {
        return start(Store.seeded(), port);
    }

    /** Starts a server over the given store, e.g. the same one again after stop(). */
    public static StubServer start(Store store, int port) {
        StubServer stub = new StubServer(store);
        try {
            stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server", e);
        }
        stub.server.createContext("/", stub::serve);
        stub.server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        stub.server.start();
        return stub;
    }

    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + stub.getBaseUrl() + " (file store " + stub.getOssBaseUrl() + ")");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The file store's base, with the trailing slash the app's paths expect. */
    public String getOssBaseUrl() {
        return getBaseUrl() + "/oss/";
    }

    public Store getStore() {
        return store;
    }

    public void stop() {
        server.stop(0);
    }

    void route(String method, String template, Handler handler) {
        routes.add(new Route(method, template, handler));
    }

    private static final Pattern CROP = Pattern.compile("image/crop,x_(\\d+),y_(\\d+),w_(\\d+),h_(\\d+)");

    /** The file store's crop processing (x-oss-process=image/crop,x_,y_,w_,h_), kept inside the picture. */
    private static byte[] cropped(Store.StoredFile file, String query) throws IOException {
        Matcher crop = CROP.matcher(query == null ? "" : query);
        // This stub recognises only a crop written exactly as x_, y_, w_, h_ in that order. Any
        // other processing string, such as a resize, comes back as the stored file unchanged, and
        // so does a file ImageIO cannot decode, whereas OSS would apply the operation or return an
        // error.
        java.awt.image.BufferedImage image = crop.find() ? javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(file.bytes)) : null;
        if (image == null) {
            return file.bytes;
        }
        int x = Math.min(Integer.parseInt(crop.group(1)), image.getWidth() - 1);
        int y = Math.min(Integer.parseInt(crop.group(2)), image.getHeight() - 1);
        int width = Math.min(Integer.parseInt(crop.group(3)), image.getWidth() - x);
        int height = Math.min(Integer.parseInt(crop.group(4)), image.getHeight() - y);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The crop is always re-encoded as PNG, but the Content-Type sent with it is still the
        // stored file's own type. OSS, by contrast, keeps the source image's format unless a
        // format is requested.
        javax.imageio.ImageIO.write(image.getSubimage(x, y, width, height), "png", out);
        return out.toByteArray();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String rawPath = exchange.getRequestURI().getRawPath();
            String path = URLDecoder.decode(rawPath, "UTF-8");
            String method = exchange.getRequestMethod();
            if ("GET".equals(method) && path.startsWith("/oss/")) {
                Store.StoredFile file = store.file(path.substring("/oss/".length()));
                send(exchange, file == null ? 404 : 200, file == null ? "text/plain" : file.contentType,
                        file == null ? "no such file".getBytes(StandardCharsets.UTF_8) : cropped(file, exchange.getRequestURI().getQuery()));
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            Request request = new Request(method, body, exchange.getRequestHeaders().getFirst("Authorization"),
                    exchange.getRequestHeaders().getFirst("Content-Type"));
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    request.query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            for (Route route : routes) {
                Matcher matcher = route.pattern.matcher(path);
                if (route.method.equals(method) && matcher.matches()) {
                    for (int i = 0; i < route.names.size(); i++) {
                        request.path.put(route.names.get(i), matcher.group(i + 1));
                    }
                    Object answer;
                    try {
                        answer = route.handler.handle(request);
                    } catch (Store.Failure failure) {
                        answer = new ResponseMessage<>(failure.code, failure.getMessage(), null);
                    }
                    send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            if ("GET".equals(method)) {
                Store.StoredFile page = store.staticFile(path);
                if (page != null) {
                    send(exchange, 200, page.contentType, page.bytes);
                    return;
                }
            }
            send(exchange, 404, "text/plain", ("no route " + method + " " + path).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
