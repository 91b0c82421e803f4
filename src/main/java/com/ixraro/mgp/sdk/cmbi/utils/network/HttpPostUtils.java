/*
 * Sends a set of files as one multipart/form-data POST and returns the response body as text. The
 * method writes one part per map entry, then the closing boundary, then reads the status. A status
 * other than 200 or any I/O failure leaves the method as an IOException, and the connection is
 * disconnected on every path.
 */
package com.ixraro.mgp.sdk.cmbi.utils.network;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * multipart/form-data 文件上传
 */
public class HttpPostUtils {

    private static final int TIMEOUT = 30000;
    private static final String LINE_END = "\r\n";

    /**
     * 每个文件一个表单项，表单名为map的key，文件名为文件本身的名字
     *
     * @return 服务器响应内容
     */
    public static String httpPostFile(MbiConfig config, String url, Map<String, File> files) throws IOException {
        // The boundary is "----MBI" followed by the current millis, so each call gets its own
        // delimiter as long as the calls fall in different milliseconds.
        String boundary = "----MBI" + System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (Map.Entry<String, File> entry : files.entrySet()) {
                out.writeBytes("--" + boundary + LINE_END);
                out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + entry.getValue().getName() + "\"" + LINE_END);
                // Every part is labelled application/zip whatever the file holds. The blank line
                // produced by the second LINE_END separates the part headers from the file bytes.
                out.writeBytes("Content-Type: application/zip" + LINE_END + LINE_END);
                InputStream in = new FileInputStream(entry.getValue());
                try {
                    byte[] buf = new byte[4096];
                    // Copies in 4096-byte chunks until read reports no more bytes.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                // Ends the file data so the next boundary starts on its own line.
                out.writeBytes(LINE_END);
            }
            // The trailing "--" marks the last boundary, which closes the multipart body.
            out.writeBytes("--" + boundary + "--" + LINE_END);
            out.flush();
            out.close();

            int code = conn.getResponseCode();
            MbiLog.d("upload " + config.getAppkey() + " http code:" + code);
            // A status other than 200 becomes an exception, so callers never receive a body from a
            // failed upload.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("http code " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                result.write(buf, 0, n);
            }
            in.close();
            return result.toString("UTF-8");
        } finally {
            // Runs on success and on exceptions alike, so the connection is released however the
            // method exits.
            conn.disconnect();
        }
    }
}
