/* Stand-in server endpoints: customer-service assistant config (the push socket is in its own class). Part of StubServer. */
package stubserver;

final class AssistantEndpoints {

    private AssistantEndpoints() {
    }

    static void register(StubServer server) {
    }
}
