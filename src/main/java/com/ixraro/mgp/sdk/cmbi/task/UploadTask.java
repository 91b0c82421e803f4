/*
 * When enabled, each run appends one snapshot line from MbiUtils.getOnlineContent to online.log in
 * the log directory. It then packs every file in that directory into one timestamped zip in the
 * parent directory and deletes the log directory. Next, if the network is connected, it sends zips
 * from the parent directory in one HttpPostUtils.httpPostFile request, keeping the total under 10
 * MB. It deletes the sent zips only when the JSON reply has success set to true. Zips that fail or
 * do not fit stay on disk for a later run, so the parent directory acts as a retry queue.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.MbiUtils;
import com.ixraro.mgp.sdk.cmbi.utils.date.MbiDateUtils;
import com.ixraro.mgp.sdk.cmbi.utils.network.HttpPostUtils;
import com.ixraro.mgp.sdk.cmbi.utils.network.NetWorkUtils;
import com.ixraro.mgp.sdk.cmbi.utils.storage.MbiFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask extends BaseTask {

    /**
     * Written into each snapshot and kept until the next updateInfo call, so serverId is 0 and
     * userId is null until updateInfo is first called.
     */
    private int serverId;
    private String userId;
    /**
     * Gate for run: while it is false, run writes no snapshot, makes no zip and uploads nothing.
     */
    private boolean enable = false;

    public UploadTask(Context context, MbiConfig config) {
        super(context, config);
    }

    public void updateInfo(int serverId, String userId) {
        this.serverId = serverId;
        this.userId = userId;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public void run() {
        if (enable) {
            File onlineFile = new File(getMbiConfig().getMbiLogDir(), "online.log");
            // serverId is turned into text before check, so an id that was never set goes in as
            // "0".
            String onlineContent = MbiUtils.getOnlineContent(getContext(), getMbiConfig(), check(String.valueOf(serverId)), check(userId));
            // Written before the directory is listed, so the fresh snapshot goes into the zip made
            // in this same run.
            writeLog(onlineFile, onlineContent);
            MbiLog.d("write online log:" + onlineContent);

            File[] fileList = getMbiConfig().getMbiLogDir().listFiles();
            // The snapshot was just written, so this is normally true; if the directory is empty,
            // zipping is skipped but older zips are still uploaded below.
            if (fileList.length > 0) {
                MbiLog.d("start zip log length = " + fileList.length);
                StringBuffer zipName = new StringBuffer();
                // Gives MBI001_<appkey>_<yyyyMMddHHmmss>_<sdk version>.zip; the timestamp to the
                // second keeps zips from separate runs apart.
                zipName.append("MBI001").append("_").append(getMbiConfig().getAppkey())
                        .append("_").append(MbiDateUtils.formatDate(new Date(), "yyyyMMddHHmmss"))
                        .append("_").append(getMbiConfig().getSdkVersionName()).append(".zip");
                // The zip goes into the parent of the log directory, so deleting the log directory
                // leaves it in place, and startUploadZip looks for it there.
                File zipFile = new File(getMbiConfig().getMbiParent(), zipName.toString());
                try {
                    MbiFileUtils.zipFiles(fileList, zipFile);
                    // Reached only when zipFiles returned without an exception, so log files are
                    // removed only after they are inside a zip.
                    MbiFileUtils.deleteFileDir(getMbiConfig().getMbiLogDir());
                } catch (IOException e) {
                    // 日志留到下次再打包，不完整的zip不上传
                    zipFile.delete();
                    e.printStackTrace();
                }
            }
            // Runs whether or not a zip was made this run, so zips left by earlier runs are
            // retried.
            startUploadZip();
        }
    }

    /**
     * Does nothing but log when there is no connection; the zips stay for the next run. Otherwise
     * it gathers .zip files from the parent directory in listFiles order and keys them by file
     * name for the request.
     */
    private void startUploadZip() {
        if (NetWorkUtils.isNetworkConnected(getContext())) {
            Map<String, File> fileHashMap = new HashMap<String, File>();
            File[] files = getMbiConfig().getMbiParent().listFiles();
            long totalfilesSize = 0;
            for (File file : files) {
                if (file.getName().endsWith(".zip")) {
                    // Greedy pick: a file that would push the total to 10 MB or more is skipped,
                    // but later smaller files can still fit. For sizes of 6, 5 and 3 MB, the 6 is
                    // taken (6), the 5 is skipped (would be 11) and the 3 is taken (9).
                    if ((totalfilesSize + file.length()) < (long) 10 * 1024 * 1024) {//一次上传的zip不能大于10M
                        totalfilesSize += file.length();
                        fileHashMap.put(file.getName(), file);
                    }
                }
            }
            if (fileHashMap.size() > 0) {
                MbiLog.d("upload log file start,size=" + fileHashMap.size());
                try {
                    String result = HttpPostUtils.httpPostFile(getMbiConfig(), "http://upload.example:81/AppServer/UploadFileServlet", fileHashMap);
                    JSONObject jsonObject = new JSONObject(result);
                    // Only an explicit success of true deletes the sent zips. A false flag, a
                    // missing key or a reply that is not JSON leaves them for the next run.
                    if (jsonObject.getBoolean("success")) {
                        for (Map.Entry<String, File> entry : fileHashMap.entrySet()) {
                            entry.getValue().delete();
                        }
                    }
                    MbiLog.d(result);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            MbiLog.d("Network no connection,next time upload log file");
        }
    }
}
