/* Stand-in server endpoints: analytics activation and zipped log upload, BaaS calls. Part of StubServer. */
package stubserver;

final class CmbiEndpoints {

    private CmbiEndpoints() {
    }

    static void register(StubServer server) {
    }
}
