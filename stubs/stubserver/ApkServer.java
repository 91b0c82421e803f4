/*
 * Stand-in for a download server that streams the update package of UpdateEndpoints in 4 KB pieces on
 * http://<any stub host>:8088/download/<name>.apk, so that a download can be caught half way: a test may
 * hold every Range answer at a byte offset until it releases it. Started by UpdateEndpoints.register.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class ApkServer {

    public static final int PORT = 8088;
    /** the Range header of every request, oldest first */
    public static final List<String> ranges = new CopyOnWriteArrayList<>();

    private static final Object lock = new Object();
    private static long holdAt = -1;
    private static HttpServer server;

    private ApkServer() {
    }

    /** Range answers stop before byte offset until release() */
    public static void holdAt(long offset) {
        synchronized (lock) {
            holdAt = offset;
        }
    }

    public static void release() {
        synchronized (lock) {
            holdAt = -1;
            lock.notifyAll();
        }
    }

    static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(StubServer.address, PORT), 0);
        server.createContext("/download/", ApkServer::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-apk-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private static void serve(HttpExchange exchange) {
        try (OutputStream out = exchange.getResponseBody()) {
            String query = exchange.getRequestURI().getQuery();
            long size = UpdateEndpoints.size(query != null && query.startsWith("size=") ? query.substring(5) : null);
            String range = exchange.getRequestHeaders().getFirst("Range");
            long[] r = UpdateEndpoints.range(range, size);
            if (r == null) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + size);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            if (range != null) {
                ranges.add(range);
                exchange.getResponseHeaders().set("Content-Range", "bytes " + r[0] + "-" + r[1] + "/" + size);
            }
            exchange.sendResponseHeaders(range == null ? 200 : 206, r[1] - r[0] + 1);
            for (long pos = r[0]; pos <= r[1]; ) {
                long end = Math.min(pos + 4096, r[1] + 1);
                synchronized (lock) {
                    while (range != null && holdAt >= 0 && pos >= holdAt) {
                        lock.wait();
                    }
                    if (range != null && holdAt > pos) {
                        end = Math.min(end, holdAt);
                    }
                }
                out.write(UpdateEndpoints.bytes(pos, end - 1));
                out.flush();
                pos = end;
            }
        } catch (Exception ignored) {
            // the client went away (a paused download closes its stream)
        } finally {
            exchange.close();
        }
    }
}
