/* Stand-in server endpoints: platform gateway: update check, goods, orders, server list, IP. Part of StubServer. */
package stubserver;

final class PlatformEndpoints {

    private PlatformEndpoints() {
    }

    static void register(StubServer server) {
    }
}
