/*
 * When run is called, builds one auth record from the two caller strings and the config through
 * MbiUtils.getAuthLog. It places the record in the LOG_AUTH file under the configured log
 * directory through the inherited writeLog, then echoes the same text to the debug log.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.MbiUtils;

import java.io.File;

/**
 * Appends one auth record to auth.log.
 */
public class AuthTask extends BaseTask {
    private String typeparams;
    private String interfaceparams;

    public AuthTask(Context context, MbiConfig config, String typeparams, String interfaceparams) {
        super(context, config);
        this.typeparams = typeparams;
        this.interfaceparams = interfaceparams;
    }

    @Override
    public void run() {
        File mfile = new File(getMbiConfig().getMbiLogDir(), LOG_FILE.LOG_AUTH);
        String log = MbiUtils.getAuthLog(getMbiConfig(), typeparams, interfaceparams);
        writeLog(mfile, log);
        MbiLog.d("write Auth log:" + log);
    }
}
