/* Stand-in server endpoints: real-name check. Part of StubServer. */
package stubserver;

final class AuthEndpoints {

    private AuthEndpoints() {
    }

    static void register(StubServer server) {
    }
}
