/* Stand-in server endpoints: payment SDK. Part of StubServer. */
package stubserver;

final class PayEndpoints {

    private PayEndpoints() {
    }

    static void register(StubServer server) {
    }
}
