/* Stand-in server endpoints: update APK download. Part of StubServer. */
package stubserver;

final class UpdateEndpoints {

    private UpdateEndpoints() {
    }

    static void register(StubServer server) {
    }
}
