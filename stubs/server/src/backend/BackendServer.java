// Stand-in for the app's backend (the real one is not available): HTTP server, routing, parameters and the {code, message, msg, data} envelope.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The server's clock (China time), which State reads for "today" and "now"; a test may set another. */
    public static Clock clock = Clock.system(State.TZ);

    interface Handler { Object handle(Req r) throws Exception; }

    /** An error: answered with HTTP 200 and {code, message, msg}. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    /** Success with a message of its own (shown by the caller, e.g. the withdraw dialog). */
    record Ok(String message, Object data) {}

    /** A body sent as it is, outside the envelope (the ShowAPI-style recipe calls); a String is sent as an HTML page. */
    record Raw(Object body) {}

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Map<String, Handler> routes = new HashMap<>();
    final State state = new State();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        Accounts.register(this);
        Coins.register(this);
        Games.register(this);
        Matches.register(this);
        Info.register(this);
        GamePlatform.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in listening on http://localhost:" + s.port() + "/");
    }

    /** Answers the app reads through its ApiCallback, which decrypts "data". */
    static final Set<String> ENCRYPTED_DATA = Set.of("/app/makemoneydailycheck/dailychecksecurity",
            "/app/makemoneyuseractivecoins/fetchactivecoinssecurity", "/app/makemoneyidiom/fetchidiomrecordcoinssecurity",
            "/app/makemoneychampionship/enrolchampionshipsecurity", "/app/makemoneymorningeveningclock/fetchboxcoinssecurity",
            "/app/makemoneyhundredmatch/fetchpastcoinssecurity");

    /** Registers a path; a path ending in "/*" also takes one more segment (found in Req.tail). */
    void on(String path, Handler h) { routes.put(path, h); }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req r = new Req(state, ex);
            Handler h = routes.get(r.path);
            if (h == null) {
                int i = r.path.lastIndexOf('/');
                h = routes.get(r.path.substring(0, i + 1) + "*");
                r.tail = r.path.substring(i + 1);
            }
            if (h == null) throw new Fail(404, "没有这个接口: " + r.path);
            Object data;
            synchronized (state) { data = h.handle(r); }
            if (data != null && !(data instanceof Ok) && ENCRYPTED_DATA.contains(r.path)) data = Crypt.encrypt(GSON.toJson(data), Crypt.DATA_KEY);
            out = data instanceof Raw raw ? raw.body() : data instanceof Ok ok ? envelope(200, ok.message(), ok.data()) : envelope(200, "success", data);
        } catch (Fail f) {
            out = envelope(f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            out = envelope(500, "服务器错误: " + e, null);
        }
        boolean page = out instanceof String;
        byte[] body = (page ? (String) out : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Error text goes into both message and msg (callers read one or the other); data is left out when null. */
    static Map<String, Object> envelope(int code, String message, Object data) {
        return obj("code", code, "message", message, "msg", message, "data", data);
    }

    /** An ordered JSON object from key/value pairs; null values are not written. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Adds an all-lower-case copy of each camelCase key (for response models missing from the app, whose names are unknown). */
    static Map<String, Object> lowerToo(Map<String, Object> m) {
        for (String k : List.copyOf(m.keySet())) m.putIfAbsent(k.toLowerCase(), m.get(k));
        return m;
    }

    /** Reads data/<file> from beside the classes. */
    static <T> T load(String file, Class<T> type) {
        try (InputStream in = BackendServer.class.getResourceAsStream("data/" + file)) {
            if (in == null) throw new IllegalStateException("missing data file " + file);
            return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static Map<String, String> parseQuery(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return into;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return into;
    }

    /**
     * One request: query string and form body merged into p. The "params" field of the *security calls
     * ("k=v&...&timestamp=s", encrypted with the app's CipherUtil rule, see Crypt) is merged too.
     */
    static final class Req {
        final String method, path;
        final Map<String, String> p = new HashMap<>();
        final Headers headers;
        final State st;
        String tail = "";

        Req(State st, HttpExchange ex) throws IOException {
            this.st = st;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            headers = ex.getRequestHeaders();
            parseQuery(ex.getRequestURI().getRawQuery(), p);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (!body.isEmpty() && !body.startsWith("{")) parseQuery(body, p);
            if (p.containsKey("params")) parseQuery(Crypt.decryptParams(p.get("params")), p);
        }

        String s(String k) { return p.getOrDefault(k, "").trim(); }

        int i(String k, int def) {
            String v = s(k);
            if (v.isEmpty()) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数错误: " + k + "=" + v);
            }
        }

        String header(String name) {
            String v = headers.getFirst(name);
            return v == null ? "" : v.trim();
        }

        /** The token of Authorization, sent as "bearer <token>" or the raw token. */
        String auth() {
            String a = header("Authorization");
            return a.regionMatches(true, 0, "bearer ", 0, 7) ? a.substring(7).trim() : a;
        }

        State.User user() { return st.user(this); }
    }
}
