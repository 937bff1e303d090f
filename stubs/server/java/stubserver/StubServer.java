// Stand-in for the app's own server (which can't be had): part of stubs/server.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A small HTTP server on 127.0.0.1 with in-memory state that answers the app's requests the way
 * the app expects: every answer is the envelope {"code":1,"msg":"ok","data":...}, a failure is
 * {"code":0,"msg":"..."} (see app.net.BaseObserver).
 *
 * One handler dispatches by method and path (without the leading slash, so "api/initinfo" and
 * "/release/v1/query" are "api/initinfo" and "release/v1/query"). An endpoint is added with
 * {@link #route}; it returns the data to wrap (any object Gson can write), or a {@link Reply} to
 * send as it is, or throws {@link ApiException} for an error envelope.
 *
 * Data files are read from the class path under stubserver/; "{server}" in a text file becomes
 * {@link #url()}, so links in them work on any port.
 */
public final class StubServer {

    /** One endpoint. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static final String PLACEHOLDER = "{server}";

    private final Gson gson = new Gson();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixRoutes = new ConcurrentHashMap<>();
    private final AccountApi accounts = new AccountApi();
    private final VipApi vip = new VipApi(accounts);
    private final AdApi ads = new AdApi(accounts);
    private final HttpServer http;
    private final ExecutorService pool;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stubserver");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
        new ConfigApi().install(this);
        accounts.install(this);
        vip.install(this);
        ads.install(this);
        FilesApi files = new FilesApi();
        files.install(this);
        new OcrApi(files).install(this);
        new TranslateApi().install(this);
        new GatewayApi(files).install(this);
    }

    /** Starts a server on the port, or on a free one when port is 0. */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException("stub server cannot listen on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL, ending in a slash: http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** How many users the server has made so far. */
    public int userCount() {
        return accounts.count();
    }

    /** The SMS code last sent to the phone (api/sendphonecode) and not yet used, or null. */
    public String lastCode(String phone) {
        return accounts.lastCode(phone);
    }

    /**
     * Marks an order (api/scan/buy) or subscription (/api/pdf/page-sign) paid, which gives its
     * user what it bought; false when there is no such order.
     */
    public boolean markPaid(String outTradeNo) {
        return vip.markPaid(outTradeNo);
    }

    /** The out_trade_no of the newest order (api/scan/buy or /api/pdf/page-sign), or null when none. */
    public String lastOrderNo() {
        return vip.lastOrderNo();
    }

    /** Marks the newest order paid (see {@link #markPaid}); its out_trade_no, or null when none. */
    public String markLastOrderPaid() {
        String outTradeNo = vip.lastOrderNo();
        return outTradeNo != null && vip.markPaid(outTradeNo) ? outTradeNo : null;
    }

    /** The eCPM reports (ad/ecpm) received so far: each the request body plus a "headers" object. */
    public List<JsonObject> ecpmReports() {
        return ads.ecpmReports();
    }

    /**
     * Adds an endpoint. path has no leading slash; a path ending in "*" matches every path that
     * starts with the part before it. Returns the endpoint it replaces, or null, so a test that
     * swaps one in can put the served one back.
     */
    public Handler route(String method, String path, Handler handler) {
        if (path.endsWith("*")) {
            return prefixRoutes.put(method + " " + path.substring(0, path.length() - 1), handler);
        }
        return routes.put(method + " " + path, handler);
    }

    /** The envelope the app reads: code, msg, and data when there is any. */
    public static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        if (data != null && !data.isJsonNull()) {
            envelope.add("data", data);
        }
        return envelope;
    }

    /** A data file's bytes, or null when there is no such file. */
    public byte[] resource(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            return in == null ? null : readAll(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A text data file with "{server}" replaced by this server's URL, or null when missing. */
    public String textResource(String name) {
        byte[] bytes = resource(name);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8).replace(PLACEHOLDER, url());
    }

    /**
     * A JSON data file, parsed after the "{server}" replacement; it must exist. A top-level
     * "_comment" member is the file's note to its readers and is left out.
     */
    public JsonElement jsonResource(String name) {
        String text = textResource(name);
        if (text == null) {
            throw new IllegalStateException("missing data file stubserver/" + name);
        }
        JsonElement json = JsonParser.parseString(text);
        if (json.isJsonObject()) {
            json.getAsJsonObject().remove("_comment");
        }
        return json;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            Request request = new Request(exchange.getRequestMethod(), path,
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(),
                    readAll(exchange.getRequestBody()));
            Reply reply = answer(request);
            System.out.println("stubserver: " + request.method + " /" + path + " -> " + reply.status);
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } finally {
            exchange.close();
        }
    }

    private Reply answer(Request request) {
        Reply refused = accounts.refuseUnknownToken(request);
        if (refused != null) {
            return refused;
        }
        Handler handler = find(request.method, request.path);
        if (handler == null) {
            return Reply.json(404, envelope(ApiException.FAILURE,
                    "no such endpoint: " + request.method + " /" + request.path, null));
        }
        try {
            Object result = handler.handle(request);
            if (result instanceof Reply) {
                return (Reply) result;
            }
            return Reply.json(200, envelope(1, "ok", result == null ? null : gson.toJsonTree(result)));
        } catch (ApiException e) {
            return Reply.json(200, envelope(e.code(), e.getMessage(), null));
        } catch (Exception e) {
            e.printStackTrace();
            return Reply.json(500, envelope(ApiException.FAILURE, "server error: " + e, null));
        }
    }

    private Handler find(String method, String path) {
        Handler handler = routes.get(method + " " + path);
        if (handler != null) {
            return handler;
        }
        String best = null;
        for (String key : prefixRoutes.keySet()) {
            if ((method + " " + path).startsWith(key) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : prefixRoutes.get(best);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server until the process ends: port from args[0], 8080 by default. */
    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stub server running at " + server.url());
        Thread.currentThread().join();
    }
}
