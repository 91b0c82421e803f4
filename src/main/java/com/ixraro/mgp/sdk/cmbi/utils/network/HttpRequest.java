/*
 * Sends GET requests through one shared instance. sendRequest composes the URL under a lock,
 * clears the one-shot flag, and queues the fetch on a single-thread executor, so requests run one
 * at a time in submission order. get reports through the listener on that executor thread:
 * onSuccess with the UTF-8 body and status, or onError with a message.
 */
package com.ixraro.mgp.sdk.cmbi.utils.network;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GET请求，在后台线程发送
 */
public class HttpRequest {

    private static final int TIMEOUT = 10000;
    private static final HttpRequest INSTANCE = new HttpRequest();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Read and reset only inside the synchronized methods, so a caller who sets the flag and then
     * sends can still lose it to another thread calling sendRequest in between.
     */
    private boolean getRequestUseUrl = false;

    public static HttpRequest getInstance() {
        return INSTANCE;
    }

    /**
     * 只对下一次sendRequest有效：为true时直接请求url，不附加参数
     */
    public synchronized HttpRequest setGetRequestUseUrl(boolean useUrl) {
        this.getRequestUseUrl = useUrl;
        return this;
    }

    public synchronized void sendRequest(Context context, RequestParams params, String url, final OnHttpRequestListener listener) {
        // Example: url "base" with params holding a=1 becomes "base?a=1"; with the flag set or
        // params null, "base" is requested as is.
        final String requestUrl = getRequestUseUrl || params == null ? url : url + "?" + params.getParamString();
        // Cleared on every call, even when the flag was not used because params was null.
        getRequestUseUrl = false;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                get(requestUrl, listener);
            }
        });
    }

    private void get(String url, OnHttpRequestListener listener) {
        HttpURLConnection conn = null;
        try {
            MbiLog.d("HttpRequest get:" + url);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int code = conn.getResponseCode();
            // Non-200 answers skip reading the body and report, for example, "http code 404".
            if (code != HttpURLConnection.HTTP_OK) {
                listener.onError("http code " + code);
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            listener.onSuccess(out.toString("UTF-8"), String.valueOf(code));
        } catch (Exception e) {
            // Failures in connecting or reading, or an exception thrown by onSuccess itself, all
            // arrive here as the exception's toString.
            listener.onError(e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
