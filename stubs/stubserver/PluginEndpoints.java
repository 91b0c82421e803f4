/* Stand-in server endpoints: plugins' online config, first-login check, attribution. Part of StubServer. */
package stubserver;

final class PluginEndpoints {

    private PluginEndpoints() {
    }

    static void register(StubServer server) {
    }
}
