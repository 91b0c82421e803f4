/*
 * Stand-in for the customer-service push server (push.example, push-test.example): socket.io for 1.x clients
 * (netty-socketio) over TLS with stubs/stub.p12 on port 443 of StubServer's push address (127.0.0.2 in
 * stubs/hosts; 127.0.0.1:443 is StubServer's HTTPS). A socket is let in when its sign matches the app's access key; the
 * server sends a role "chat" and "remove" messages and counts the chats that role has not read.
 */
package stubserver;

import com.corundumstudio.socketio.AckCallback;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.HandshakeData;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class AssistantPushServer {

    private static SocketIOServer server;
    private static final Map<String, SocketIOClient> clients = new ConcurrentHashMap<>();
    private static final Map<String, Integer> unread = new ConcurrentHashMap<>();
    private static final AtomicInteger msgIds = new AtomicInteger();
    /** msgIds the clients acknowledged, oldest first */
    public static final List<String> acked = new CopyOnWriteArrayList<>();

    private AssistantPushServer() {
    }

    static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        Configuration config = new Configuration();
        config.setHostname(StubServer.pushAddress);
        config.setPort(443);
        config.getSocketConfig().setReuseAddress(true);
        config.setKeyStoreFormat("PKCS12");
        config.setKeyStore(new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "stubs/stub.p12")));
        config.setKeyStorePassword("stubpass");
        config.setAuthorizationListener(AssistantPushServer::signed);
        SocketIOServer s = new SocketIOServer(config);
        s.addConnectListener(client -> clients.put(key(client.getHandshakeData()), client));
        s.addDisconnectListener(client -> clients.remove(key(client.getHandshakeData()), client));
        s.start();
        server = s;
    }

    private static String key(HandshakeData data) {
        return data.getSingleUrlParam("appkey") + "/" + data.getSingleUrlParam("user");
    }

    /** sign = md5hex of the query's values and the service secret, which is the app's access key */
    private static boolean signed(HandshakeData data) {
        String secret = AssistantEndpoints.accessKeys.get(String.valueOf(data.getSingleUrlParam("appkey")));
        String plain = String.format("appkey=%s&serviceKey=%s&tenantId=%s&time=%s&user=%s&serviceSecret=%s",
                data.getSingleUrlParam("appkey"), data.getSingleUrlParam("serviceKey"), data.getSingleUrlParam("tenantId"),
                data.getSingleUrlParam("time"), data.getSingleUrlParam("user"), secret);
        return secret != null && md5(plain).equals(data.getSingleUrlParam("sign"));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isConnected(String appkey, String roleId) {
        return clients.containsKey(appkey + "/" + roleId);
    }

    static int unread(String appkey, String roleId) {
        return unread.getOrDefault(appkey + "/" + roleId, 0);
    }

    /** A chat message for the role: counted unread, and pushed at once when the role is connected. Returns its msgId. */
    public static String sendChat(String appkey, String roleId, String text) {
        unread.merge(appkey + "/" + roleId, 1, Integer::sum);
        return send(appkey, roleId, "chat", "IM_CHAT", text);
    }

    /** Tells a connected role to remove the service icon. Returns its msgId, or null when the role is not connected. */
    public static String sendRemove(String appkey, String roleId) {
        return send(appkey, roleId, "remove", "IM_REMOVE", "");
    }

    private static String send(String appkey, String roleId, String event, String type, String text) {
        SocketIOClient client = clients.get(appkey + "/" + roleId);
        if (client == null) {
            return null;
        }
        String msgId = "m" + msgIds.incrementAndGet();
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("applicationType", type);
        header.put("msgId", msgId);
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("imMsgHeader", header);
        message.put("content", text);
        client.sendEvent(event, new AckCallback<String>(String.class, 10) {
            @Override
            public void onSuccess(String result) {
                acked.add(result);
            }
        }, message);
        return msgId;
    }
}
