/* Stand-in server endpoints: update APK download. Part of StubServer. */
package stubserver;

final class UpdateEndpoints {

    /** size of a package whose request names none: 1024 KB, the package_size the update check gives */
    private static final long DEFAULT_SIZE = 1024 * 1024;

    private UpdateEndpoints() {
    }

    static void register(StubServer server) throws Exception {
        for (String host : new String[]{"gateway.platform.example", "tgateway.platform.example", "ygateway.platform.example"}) {
            server.on(host, "/download/", UpdateEndpoints::apk);
        }
        ApkServer.start();
    }

    /**
     * GET an .apk under /download/: without Range 200 and the whole package; with "Range: bytes=a-b"
     * (or "bytes=a-") 206 and exactly those bytes; a range outside the package 416.
     */
    private static StubServer.Response apk(StubServer.Request request) {
        long size = size(request.params.get("size"));
        String range = request.header("Range");
        long[] r = range(range, size);
        if (r == null) {
            return StubServer.Response.text(416, "range not satisfiable").header("Content-Range", "bytes */" + size);
        }
        StubServer.Response response = new StubServer.Response(range == null ? 200 : 206,
                "application/vnd.android.package-archive", bytes(r[0], r[1]));
        response.header("Accept-Ranges", "bytes");
        if (range != null) {
            response.header("Content-Range", "bytes " + r[0] + "-" + r[1] + "/" + size);
        }
        return response;
    }

    /** the package's size in bytes, from the request's size parameter */
    static long size(String param) {
        return param == null ? DEFAULT_SIZE : Long.parseLong(param);
    }

    /** {first, last} byte of the request, the whole package without Range, null when unsatisfiable */
    static long[] range(String header, long size) {
        if (header == null) {
            return new long[]{0, size - 1};
        }
        String[] parts = header.replace("bytes=", "").trim().split("-", -1);
        long first = Long.parseLong(parts[0]);
        long last = parts[1].isEmpty() ? size - 1 : Math.min(Long.parseLong(parts[1]), size - 1);
        return first > last ? null : new long[]{first, last};
    }

    /** byte i of every package is i % 251, so any part can be checked against its offset */
    static byte at(long i) {
        return (byte) (i % 251);
    }

    static byte[] bytes(long first, long last) {
        byte[] b = new byte[(int) (last - first + 1)];
        for (int i = 0; i < b.length; i++) {
            b[i] = at(first + i);
        }
        return b;
    }
}
