package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Backend stand-in: a small working replacement of the app's own server (the real one can't be
 * had). Test/run code only, never on the app's class path.
 *
 * <h3>Frame</h3>
 * <ul>
 * <li>{@link #start(int)} binds 127.0.0.1 (port 0 = a free one); {@link #baseUrl()} is
 * "http://127.0.0.1:PORT/" — set both {@code ZooerApp.api_host} and {@code web_host} to it.
 * {@link #main} runs it standalone (port from args[0], default 8080).</li>
 * <li>{@code POST /api/<path>} (form-urlencoded or multipart, query string also read) runs the
 * {@link Route} registered for {@code <path>} (registered WITHOUT "api/":
 * {@code server.route("jianzhi/user/user_info", req -> ...)}). The old engines post to
 * api_host + "api/...", the retrofit HttpUtil puts "api/" after api_host, so each path is served
 * once, under /api/. The answer is the envelope {"code":1,"msg":req's msg,"data":returned object}
 * (data left out when the route returns null); an {@link ApiException} answers its code/msg/data
 * (-110 token invalid, -112 no pay password, 201 unbound third-party account, 0 other failure).
 * Unknown paths answer code 0 "接口不存在".</li>
 * <li>State: one {@link State} (tables of {@link Row}s seeded from backend/seed.json); routes run
 * one at a time under its lock. {@link Req#requireUser()} gives the user of the {@code token}
 * field. SMS codes are printed to the log and readable in-process via
 * {@code server.state().lastSmsCode(mobile)}.</li>
 * <li>Endpoint groups each live in one class with {@code XxxRoutes(State)} and
 * {@code void register(BackendServer)}, called from the constructor here: UserRoutes (api.md §1),
 * MiscRoutes (§2), JobRoutes (§3), HelpRoutes (§4), TakeoutRoutes (§5), WalletRoutes (§6),
 * AgentRoutes (§7). To add a group, write such a class and add one line to the constructor.</li>
 * <li>Answers: objects the old engines read as data.result keep that level; lists that the
 * missing response classes read are {"rows": [...]} and, when paged (page 1-based, pagesize),
 * also "totalpage" and "count" ({@link Req#paged}). Paths the first commit does not name are
 * chosen in UserRoutes (login, messages, self-update).</li>
 * <li>Seed users (seed.json; password 123456 for all): 13800000001 (pay password 666666,
 * balance 200.00, verified), 13800000002 (no pay password, balance 0, not verified),
 * 13800000003 (agent, access_token AG1234, pay password 888888, agent wallet 350.00).</li>
 * <li>Standalone: {@code java -cp <compiled stubs/backend/java>:stubs/backend/resources:<gson 2.8.9 jar>
 * backend.BackendServer 8080}.</li>
 * <li>GET serves what the answers hand out: {@code /img/<name>.png} (a small generated PNG,
 * colour from the name), {@code /files/<key>} (files stored by the Qiniu upload),
 * {@code /h5/<page>.html} and {@code /yinsi.html} (plain HTML; texts in seed "pages").</li>
 * <li>Qiniu: {@code v3/shop/qiniu/getToken} hands out a well-formed upload token and
 * {@code url} = baseUrl + "files"; the app then stores url + "/" + key. The upload itself is
 * {@code POST /} (multipart: token, key, file; as Qiniu's form upload) answering
 * {"key":..,"hash":..} with an X-Reqid header (the SDK rejects answers without it). Point the
 * real qiniu-android-sdk 7.3.15 at it with
 * {@code new Configuration.Builder().zone(new FixedZone(new String[]{"127.0.0.1:PORT"})).useHttps(false)}
 * — the SDK makes "http://127.0.0.1:PORT" of the domain and posts the form to its root.</li>
 * </ul>
 */
public class BackendServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;
    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        state = new State(baseUrlOf(http.getAddress().getPort()));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        new UserRoutes(state).register(this);
        new MiscRoutes(state).register(this);
        new JobRoutes(state).register(this);
        new HelpRoutes(state).register(this);
        new TakeoutRoutes(state).register(this);
        new WalletRoutes(state).register(this);
        new AgentRoutes(state).register(this);
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] stand-in running at " + s.baseUrl() + " (api under " + s.baseUrl() + "api/)");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return baseUrlOf(port());
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Registers the endpoint for path (without "api/", e.g. "v3/agent/agent/login"). */
    public BackendServer route(String path, Route route) {
        routes.put(path, route);
        return this;
    }

    private static String baseUrlOf(int port) {
        return "http://127.0.0.1:" + port + "/";
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/api/")) {
                api(ex, path.substring(5));
            } else if ("POST".equals(ex.getRequestMethod()) && "/".equals(path)) {
                qiniuUpload(ex);
            } else if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Map<String, String> params = Req.newParams();
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        readForm(ex, params, files);
        Req req = new Req(path, params, files, state);
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        Route route = routes.get(path);
        try {
            if (route == null) {
                throw ApiException.fail("接口不存在: " + path);
            }
            Object data;
            synchronized (state) {
                data = route.handle(req);
            }
            out.put("code", 1);
            out.put("msg", req.msg);
            if (data != null) {
                out.put("data", data);
            }
        } catch (ApiException e) {
            out.put("code", e.code);
            out.put("msg", e.getMessage());
            if (e.data != null) {
                out.put("data", e.data);
            }
        }
        String body = gson.toJson(out);
        System.out.println("[backend] " + path + " " + params + " -> " + (body.length() > 300 ? body.substring(0, 300) + "..." : body));
        send(ex, 200, "application/json;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** Qiniu form upload: stores the file under its key, answers as Qiniu does. */
    private void qiniuUpload(HttpExchange ex) throws IOException {
        Map<String, String> params = Req.newParams();
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        readForm(ex, params, files);
        byte[] file = files.get("file");
        String reqId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        ex.getResponseHeaders().set("X-Reqid", reqId);
        ex.getResponseHeaders().set("X-Log", "stand-in");
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        int status;
        if (file == null || !params.containsKey("token") || state.settingRow("qiniu").str("bucket").isEmpty()
                || !params.get("token").startsWith(state.settingRow("qiniu").str("access_key") + ":")) {
            status = file == null ? 400 : 401;
            out.put("error", file == null ? "file is required" : "bad token");
        } else {
            String key = params.containsKey("key") ? params.get("key") : "tmp/" + reqId;
            state.putUpload(key, file);
            status = 200;
            out.put("key", key);
            out.put("hash", State.md5(new String(file, StandardCharsets.ISO_8859_1)));
        }
        System.out.println("[backend] qiniu upload " + params + " -> " + out);
        send(ex, status, "application/json", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private void get(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/files/")) {
            byte[] data = state.upload(path.substring(7));
            if (data != null) {
                send(ex, 200, "application/octet-stream", data);
                return;
            }
        } else if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", png(path.substring(5)));
            return;
        } else if (path.endsWith(".html")) {
            Row pages = state.settingRow("pages");
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (pages.containsKey(name)) {
                Row page = (Row) pages.get(name);
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.str("title")
                        + "</title></head><body><h1>" + page.str("title") + "</h1><p>" + page.str("text")
                        + "</p></body></html>";
                send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(0x404040 | (name.hashCode() & 0xbfbfbf));
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---------------------------------------------------------------- form parsing

    private static void readForm(HttpExchange ex, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseUrlEncoded(query, params);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            int b = type.indexOf("boundary=");
            String boundary = type.substring(b + 9).replace("\"", "");
            int semi = boundary.indexOf(';');
            parseMultipart(body, semi < 0 ? boundary : boundary.substring(0, semi), params, files);
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    private static void parseUrlEncoded(String s, Map<String, String> params) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(k, v);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next delimiter
            byte[] data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = headerValue(headers, "name");
            if (name != null) {
                if (headerValue(headers, "filename") != null) {
                    files.put(name, data);
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String attr) {
        for (String part : headers.split(";|\r\n")) {
            part = part.trim();
            if (part.startsWith(attr + "=")) {
                return part.substring(attr.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
