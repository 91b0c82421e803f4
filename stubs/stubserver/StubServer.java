/*
 * Stand-in for the game's servers (gateways, BaaS, analytics, upload, push and web pages): one small
 * server on loopback, HTTP on ports 80 and 81 and HTTPS on 443, that the tests and the start launch.
 * stubs/hosts points every server name the code uses at 127.0.0.1 (127.0.0.2 for the push socket); a run
 * takes the first free pair of loopback addresses and writes that setting to -Djdk.net.hosts.file, so
 * that several runs can go on at once. stubs/stub.p12 holds the certificate for those names
 * (-Djavax.net.ssl.trustStore).
 * Each area registers its endpoints in its own *Endpoints class; each answer is computed from the request.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** One endpoint: computes the answer from the request. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String host;
        public final int port;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final byte[] body;
        /** query and form parameters */
        public final Map<String, String> params = new LinkedHashMap<>();

        Request(HttpExchange exchange, byte[] body) {
            this.method = exchange.getRequestMethod();
            String h = exchange.getRequestHeaders().getFirst("Host");
            this.host = h == null ? "" : h.replaceAll(":\\d+$", "");
            this.port = exchange.getLocalAddress().getPort();
            this.path = exchange.getRequestURI().getPath();
            this.query = exchange.getRequestURI().getRawQuery();
            this.headers = exchange.getRequestHeaders();
            this.body = body;
            parseForm(query);
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(text());
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int i = pair.indexOf('=');
                try {
                    String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                    params.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                } catch (Exception ignored) {
                }
            }
        }

        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(int status, String json) {
            return new Response(status, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response json(String json) {
            return json(200, json);
        }

        public static Response text(int status, String text) {
            return new Response(status, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static final class Route {
        final String host;
        final String prefix;
        final Handler handler;

        Route(String host, String prefix, Handler handler) {
            this.host = host;
            this.prefix = prefix;
            this.handler = handler;
        }
    }

    /** Each app's secret by app key, as the gateway's app registry holds them: this app's (CYPlatform.json) and any a test registers. */
    private static final Map<String, String> APP_SECRETS = new java.util.concurrent.ConcurrentHashMap<>(
            java.util.Collections.singletonMap("1600000001", "stand-in-app-secret"));

    private static StubServer instance;
    /** the loopback address this run's servers listen on, and the one of the push socket */
    static String address;
    static String pushAddress;

    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();
    /** every request that reached the server, newest last */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /** requests being answered now, and when the last answer went out */
    public final java.util.concurrent.atomic.AtomicInteger serving = new java.util.concurrent.atomic.AtomicInteger();
    public volatile long lastAnswer;
    /** runs before each answer goes out: the start holds answers there until the app has drawn its frame */
    public volatile Runnable beforeAnswer;

    /** Starts the server once (ports 80, 81 and 443 on 127.0.0.1) with every area's endpoints. */
    public static synchronized StubServer start() throws Exception {
        if (instance == null) {
            StubServer s = new StubServer();
            s.listen();
            CmbiEndpoints.register(s);
            UpdateEndpoints.register(s);
            PlatformEndpoints.register(s);
            AccountEndpoints.register(s);
            AuthEndpoints.register(s);
            PayEndpoints.register(s);
            AssistantEndpoints.register(s);
            PluginEndpoints.register(s);
            instance = s;
        }
        return instance;
    }

    /** A test's app, with its own key and secret, is known to the gateway. */
    public static void registerApp(String appKey, String appSecret) {
        APP_SECRETS.put(appKey, appSecret);
    }

    /**
     * Whether the request carries its app's gateway signature, MD5(app key + data + app secret) in lower-case
     * hex, as the client computes it: the data is the body, or the decoded query of a call without one.
     */
    static boolean signedRight(Request request) throws Exception {
        String appKey = request.header("app_key");
        String secret = appKey == null ? null : APP_SECRETS.get(appKey);
        if (secret == null || request.header("sign") == null) {
            return false;
        }
        String data = request.body.length > 0 ? request.text() : request.query == null ? "" : URLDecoder.decode(request.query, "UTF-8");
        byte[] digest = java.security.MessageDigest.getInstance("MD5").digest((appKey + data + secret).getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new java.math.BigInteger(1, digest)).equals(request.header("sign"));
    }

    /**
     * Adds an endpoint: host is a server name (null for any), prefix the start of the path.
     * The newest route that matches answers, so a test can put its own in front.
     */
    public void on(String host, String prefix, Handler handler) {
        routes.add(0, new Route(host, prefix, handler));
    }

    public void remove(String host, String prefix) {
        routes.removeIf(r -> r.prefix.equals(prefix) && (host == null ? r.host == null : host.equals(r.host)));
    }

    private void listen() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        String store = System.getProperty("javax.net.ssl.trustStore", "stubs/stub.p12");
        char[] pass = "stubpass".toCharArray();
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // sets up the JDK's TLS tables now, while its own providers come first (Robolectric puts Conscrypt in front later)
        ssl.createSSLEngine();
        // the first loopback pair 127.0.0.(n, n+1) whose ports are free: other runs on this machine keep theirs
        for (int n = 1; servers.isEmpty(); n += 2) {
            address = "127.0.0." + n;
            pushAddress = "127.0.0." + (n + 1);
            List<HttpServer> made = new ArrayList<>();
            try {
                HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                made.add(https);
                made.add(HttpServer.create(new InetSocketAddress(address, 80), 0));
                made.add(HttpServer.create(new InetSocketAddress(address, 81), 0));
                servers.addAll(made);
            } catch (java.net.BindException e) {
                for (HttpServer server : made) {
                    server.stop(0);
                }
                if (n > 250) {
                    throw e;
                }
            }
        }
        writeHosts();
        for (HttpServer server : servers) {
            server.createContext("/", this::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
    }

    /** The host setting of this run: stubs/hosts with its addresses moved to the pair this run took. */
    private static void writeHosts() throws Exception {
        String target = System.getProperty("jdk.net.hosts.file");
        if (target == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("stub.hosts", "stubs/hosts")))) {
            sb.append(line.replaceFirst("^127\\.0\\.0\\.1 ", address + " ").replaceFirst("^127\\.0\\.0\\.2 ", pushAddress + " "))
                    .append('\n');
        }
        Files.write(Paths.get(target), sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void serve(HttpExchange exchange) {
        serving.incrementAndGet();
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            Request request = new Request(exchange, buf.toByteArray());
            requests.add(request);
            Response response = null;
            for (Route route : routes) {
                if ((route.host == null || route.host.equals(request.host)) && request.path.startsWith(route.prefix)) {
                    response = route.handler.handle(request);
                    break;
                }
            }
            if (response == null) {
                response = Response.text(404, "no endpoint " + request.host + request.path);
            }
            Runnable hold = beforeAnswer;
            if (hold != null) {
                hold.run();
            }
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            for (Map.Entry<String, String> h : response.headers.entrySet()) {
                exchange.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            boolean head = "HEAD".equals(request.method);
            exchange.sendResponseHeaders(response.status, head || response.body.length == 0 ? -1 : response.body.length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(response.body);
                }
            }
        } catch (Exception e) {
            try {
                byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(500, msg.length);
                exchange.getResponseBody().write(msg);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
            lastAnswer = System.currentTimeMillis();
            serving.decrementAndGet();
        }
    }
}
