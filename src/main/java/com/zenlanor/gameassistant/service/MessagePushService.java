/*
 * Keeps a Socket.IO connection to the push server open inside a started service and turns server
 * events into app broadcasts. start packs five credentials into an Intent. onStartCommand stores
 * them, signs them into the connection URL, swaps in a new socket, registers listeners and
 * connects. Connection listeners keep ScreenAdapter.connected in step, and handled messages are
 * acknowledged with their id.
 */
package com.zenlanor.gameassistant.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.zenlanor.gameassistant.bean.IMMessageData;
import com.zenlanor.gameassistant.common.ScreenAdapter;
import com.google.gson.Gson;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

/**
 * 消息推送服务
 */
public class MessagePushService extends Service {

  public static final String    TAG             = "MessagePushService";
  /**
   * These static fields hold the credentials from the latest start, and each onStartCommand
   * overwrites them.
   */
  public static String          appKey;
  public static String          roleId;
  public static String          tenantId;
  public static String          serviceKey;
  public static String          serviceSecret;
  public         Socket         socket;
    /**
     * 接收消息监听
     */
    public Emitter.Listener chatListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // args[0] is the JSON payload. Only IM_CHAT messages trigger the new-message broadcast
            // and an acknowledgement; other types are parsed and dropped.
            if (!TextUtils.isEmpty(args[0].toString())) {
                IMMessageData imMessageData = new Gson().fromJson(args[0].toString(), IMMessageData.class);
                if (imMessageData.getImMsgHeader().getApplicationType().equals("IM_CHAT")) {
                    Intent intent = new Intent("com.zenlanor.gameassistant.receiver.newMsg");
                    sendBroadcast(intent);
                    // The last argument is expected to be the server's Ack, and the message id is
                    // sent back through it. Any failure here, such as a ClassCastException when
                    // the last argument isn't an Ack, is only printed.
                    try {
                        ((Ack) args[args.length - 1]).call(imMessageData.getImMsgHeader().getMsgId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    /**
     * 接收删除图标监听
     */
    public Emitter.Listener removeIconListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (!TextUtils.isEmpty(args[0].toString())) {
                IMMessageData imMessageData = new Gson().fromJson(args[0].toString(), IMMessageData.class);
                // Unlike chatListener, this makes no type check: any non-empty payload triggers
                // the remove-icon broadcast and an acknowledgement.
                Intent intent = new Intent("com.zenlanor.gameassistant.receiver.removeIcon");
                sendBroadcast(intent);
                try {
                    ((Ack) args[args.length - 1]).call(imMessageData.getImMsgHeader().getMsgId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
  /**
   * 连接监听
   */
  public Emitter.Listener connectListener  = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      // Sets the flag shared through ScreenAdapter. disconnectListener and onDestroy set it back
      // to false.
      ScreenAdapter.connected = true;
    }
  };

  /**
   * 断开连接监听
   */
  public Emitter.Listener disconnectListener  = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      args[0].toString();
      ScreenAdapter.connected = false;
    }
  };
  /**
   * 连接错误异常
   */
  public Emitter.Listener connectErrorListener  = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      for (Object arg : args) {
        arg.toString();
        if (arg instanceof Throwable) {
          ((Throwable) arg).printStackTrace();
        }
      }
    }
  };
  /**
   * 连接超时
   */
  public Emitter.Listener connectTimeoutListener  = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
    }
  };
  /**
   * 重连
   */
  public Emitter.Listener reconnectListener  = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
    }
  };
  /**
   * 发送心跳
   */
  public Emitter.Listener pingListener  = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
    }
  };
  /**
   * 心跳回调
   */
  public Emitter.Listener pongListener  = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      String.valueOf(args[0]);
    }
  };

  public MessagePushService() {}

  /**
   * 停止服务
   */
  public static void stop(Context context) {
    context.stopService(new Intent(context, MessagePushService.class));
  }

  /**
   * 启动服务
   */
  public static void start(Context context, String appKey, String roleId, String tenantId, String serviceKey, String serviceSecret) {
    // The extra keys must match those read in onStartCommand. Calling start while the service runs
    // delivers the new credentials to the same instance, which then replaces its socket.
    Intent intent = new Intent(context, MessagePushService.class);
    intent.putExtra("APPKEY", appKey);
    intent.putExtra("TENANTID", tenantId);
    intent.putExtra("ROLEID", roleId);
    intent.putExtra("SERVICEKEY", serviceKey);
    intent.putExtra("SERVICESECRET", serviceSecret);
    context.startService(intent);
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Returning null means the service can't be bound; it is driven only through start and stop.
    return null;
  }

  @Override
  public void onDestroy() {
    if (socket != null) {
      socket.disconnect();
    }
    ScreenAdapter.connected = false;
    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    appKey = intent.getStringExtra("APPKEY");
    tenantId = intent.getStringExtra("TENANTID");
    roleId = intent.getStringExtra("ROLEID");
    serviceKey = intent.getStringExtra("SERVICEKEY");
    serviceSecret = intent.getStringExtra("SERVICESECRET");

    try {

      IO.Options options = new IO.Options();
      options.reconnection = true;
      options.forceNew = true;
      options.secure = false;
      options.transports = new String[]{"websocket"};
      //创建连接 测试环境和生产环境切换
      long time = System.currentTimeMillis();
      // The signature is the MD5 of the same parameters as the URL, in the same order and with the
      // same time value, plus serviceSecret, which is never sent itself. Reordering the fields or
      // taking the time separately would make sign disagree with the URL.
      String sign = ScreenAdapter.md5(String.format("appkey=%s&serviceKey=%s&tenantId=%s&time=%s&user=%s&serviceSecret=%s"
          , appKey
          , serviceKey
          , tenantId
          , time
          , roleId
          , serviceSecret));

     String mSdkSocketUrl = (ScreenAdapter.testMode ? "https://push-test.example" : "https://push.example") +
          String.format("?appkey=%s&serviceKey=%s&tenantId=%s&time=%s&user=%s&sign=%s"
          , appKey
          , serviceKey
          , tenantId
          , time
          , roleId
          , sign);
      // The new socket is created before the old one is detached. off removes every listener from
      // the old socket, so its late events can't change the connected flag or broadcast after the
      // swap.
      Socket oldSocket = socket;
      socket = IO.socket(mSdkSocketUrl, options);
      if (oldSocket != null) {
        oldSocket.off();
        oldSocket.disconnect();
      }
    } catch (URISyntaxException e) {
      // 错误异常
      e.printStackTrace();
      // On a malformed URL no listeners are registered, and the service asks not to be restarted.
      // socket keeps its previous value.
      return Service.START_NOT_STICKY;
    }
    // Listeners are attached before connect so the connect event itself is caught.
    socket.on("connect", connectListener);
    socket.on("disconnect", disconnectListener);
    socket.on("connect_error", connectErrorListener);
    socket.on("connect_timeout", connectTimeoutListener);
    socket.on("reconnect", reconnectListener);
    socket.on("ping", pingListener);
    socket.on("pong", pongListener);
    // 监听消息
        socket.on("chat", chatListener);

        //监听服务器推送删除客服图标
        socket.on("remove", removeIconListener);

        //连接
        socket.connect();
    // If the process is killed, the system restarts the service and redelivers this intent, so the
    // credential extras are read again.
    return Service.START_REDELIVER_INTENT;
  }
}
