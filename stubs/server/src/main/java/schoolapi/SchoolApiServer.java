package schoolapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the school's API server, for tests and manual runs of the app: listens on 127.0.0.1 and answers
 * POST /api/user/&lt;endpoint&gt;, GET|POST /school/api/gps/deviceposition and GET /files/&lt;name&gt; from a fresh copy of
 * schoolapi/seed.json per start.
 */
public final class SchoolApiServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String API = "/api/user/";
    private static final String GPS = "/school/api/gps/deviceposition";
    private static final String FILES = "/files/";

    private final HttpServer server;
    private final ExecutorService pool;
    private final String host;

    private SchoolApiServer(HttpServer server, ExecutorService pool, String host) {
        this.server = server;
        this.pool = pool;
        this.host = host;
    }

    /** Starts a server with fresh seed data on the given port of 127.0.0.1 (0 = any free port). */
    public static SchoolApiServer start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            String host = "http://127.0.0.1:" + server.getAddress().getPort();
            School school = new School(host, Seed.load());
            ExecutorService pool = Executors.newCachedThreadPool();
            server.createContext("/", exchange -> handle(school, exchange));
            server.setExecutor(pool);
            server.start();
            return new SchoolApiServer(server, pool, host);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String host() {
        return host;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        SchoolApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("School API stand-in listening on " + server.host() + API);
    }

    private static void handle(School school, HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Request request = Request.read(exchange);
            if (path.startsWith(FILES) && method.equals("GET")) {
                School.StoredFile file = school.file(path.substring(FILES.length()));
                if (file == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, file.contentType(), file.bytes());
                }
            } else if (path.equals(API + "paylogin") && method.equals("POST")) {
                payLogin(school, request, exchange);
            } else if (path.startsWith(API) && method.equals("POST")) {
                JsonObject answer = school.api(path.substring(API.length()), request);
                if (answer == null) {
                    json(exchange, 404, error("Unknown endpoint"));
                } else {
                    json(exchange, 200, answer);
                }
            } else if (path.equals(GPS) && (method.equals("GET") || method.equals("POST"))) {
                json(exchange, 200, school.gps(request));
            } else {
                json(exchange, 404, error("Unknown endpoint"));
            }
        } catch (RuntimeException e) {
            json(exchange, 500, error("Server error: " + e));
        } finally {
            exchange.close();
        }
    }

    /** The GPS web login form: good credentials redirect to the posted url, bad ones get a plain error page. */
    private static void payLogin(School school, Request request, HttpExchange exchange) throws IOException {
        String target = request.param("url");
        if (school.validLogin(request.param("LoginForm[username]"), request.param("LoginForm[password_icon]"))) {
            if (!target.isEmpty()) {
                exchange.getResponseHeaders().set("Location", target);
                send(exchange, 302, "text/html; charset=utf-8", new byte[0]);
            } else {
                send(exchange, 200, "text/html; charset=utf-8",
                        "<html><body><p>Logged in</p></body></html>".getBytes(StandardCharsets.UTF_8));
            }
        } else {
            send(exchange, 200, "text/html; charset=utf-8",
                    "<html><body><p>Invalid username or password</p></body></html>".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject error(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("login", false);
        o.addProperty("success", false);
        o.addProperty("error", text);
        return o;
    }

    private static void json(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
