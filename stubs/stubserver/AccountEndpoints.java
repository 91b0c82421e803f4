/* Stand-in server endpoints: account SDK. Part of StubServer. */
package stubserver;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(StubServer server) {
    }
}
