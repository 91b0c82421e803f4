/*
 * Startup task queued by start. Its constructor stores the device's server date as the shared
 * start time. run first retries any saved activation request, and then, if the config is not yet
 * active, writes an activation log and sends the activation request; finally it writes the start
 * log. A failed activation request is saved as a query string in a separate newLog file, which the
 * next run of this task sends again by GET and deletes on success.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.MbiUtils;
import com.ixraro.mgp.sdk.cmbi.utils.network.HttpRequest;
import com.ixraro.mgp.sdk.cmbi.utils.network.OnHttpRequestListener;
import com.ixraro.mgp.sdk.cmbi.utils.network.RequestParams;

import java.io.File;

public class StartTask extends BaseTask {

    private Context context;
    public static final String startUrl = "http://dc.example/sdkstart.html";


    public StartTask(Context context, MbiConfig config) {
        super(context, config);
        this.context = context;

        // This runs on the caller's thread when start queues the task, so tasks constructed
        // afterwards, such as a crash report, see this time even before run executes.
        BaseTask.setStartTime(config.getDeviceInfo().getServerDate());


    }

    @Override
    public void run() {
        // This path sits under the app's external files dir, separate from the config's log dir
        // that holds the other logs.
        File activeNewFile = new File(context.getExternalFilesDir("").getAbsolutePath(),
                "SdkVendor" + File.separator +
                        getMbiConfig().getAppkey() + File.separator + "newMBI" +
                        File.separator +
                        "newLog" + File.separator + LOG_FILE.LOG_ACTIVE);

        //检查新日志
        checkActiveSend(activeNewFile);

        // 写活跃日志
        if (!getMbiConfig().isActive()) {
            File mfileactive = new File(getMbiConfig().getMbiLogDir(), LOG_FILE.LOG_ACTIVE);
            String activeLog = MbiUtils.getActiveContent(getMbiConfig());
            writeLog(mfileactive, activeLog);
            MbiLog.d("write Active log:" + activeLog);
            //新日志发送
            startActiveSend(activeNewFile);
        }

        //未激活且OAID为空时稍作等待
        if (!getMbiConfig().isActive()) {
            // The short pause happens only on the not-active path when there is no OAID yet, and
            // it comes before the start log is built from the config.
            if (TextUtils.isEmpty(getMbiConfig().getDeviceInfo().getOaid())) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // 写启动日志
        File mfilestart = new File(getMbiConfig().getMbiLogDir(), LOG_FILE.LOG_START);
        String startLog = MbiUtils.getStartContent(getMbiConfig());
        writeLog(mfilestart, startLog);
        MbiLog.d("write Start log:" + startLog);


    }

    private void checkActiveSend(File activeNewFile) {
        if (!activeNewFile.exists()) {
            return;
        }

        // The whole file, with its lines joined by CRLF, is appended after ? as the query string.
        // An empty file sends nothing and is kept.
        String get = readLog(activeNewFile.getAbsolutePath(), "UTF-8").toString();
        if (TextUtils.isEmpty(get)) {
            return;
        }

        String url = startUrl + "?" + get;

        HttpRequest.getInstance().setGetRequestUseUrl(true).sendRequest(context, null, url, new OnHttpRequestListener() {
            @Override
            public void onSuccess(String response, String errcode) {
                MbiLog.d("send get Active newLog delete newLog=" + activeNewFile.getName());
                // The file is removed only on success, so a failed retry is tried again on the
                // next start.
                activeNewFile.delete();
            }

            @Override
            public void onError(String error) {
                MbiLog.d("send get Active newLog error: " + error);
            }
        });
    }

    private void startActiveSend(final File activeFile) {
        MbiLog.d("send get Active newLog start");

        final RequestParams requestParams = MbiUtils.getActiveParams(getMbiConfig());

        String url = startUrl;
        HttpRequest.getInstance().sendRequest(context, requestParams, url, new OnHttpRequestListener() {
            @Override
            public void onSuccess(String response, String errcode) {
                MbiLog.d("send get Active log success");
            }

            @Override
            public void onError(String error) {
                MbiLog.d("send get Active log error: " + error);
                // 删除文件
                if (activeFile != null && activeFile.exists()) {
                    activeFile.delete();
                }
                // 写日志到文件
                writeLog(activeFile, requestParams.getParamString());
            }
        });
    }
}
