/*
 * When run is called, isBtn picks between a register button record and a register record. Each
 * record is built by MbiUtils from the config, written to its own file under the configured log
 * directory through the inherited writeLog, and echoed to the debug log.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.MbiUtils;

import java.io.File;

/**
 * Appends one register record to register.log, or one register button record to registerbut.log.
 */
public class RegisterTask extends BaseTask {
    private boolean isBtn;
    private String regtype;

    public RegisterTask(Context context, MbiConfig config, boolean isBtn, String regtype) {
        super(context, config);
        this.isBtn = isBtn;
        this.regtype = regtype;
    }

    @Override
    public void run() {
        // The button record ignores regtype, so regtype only matters when isBtn is false.
        if (isBtn) {
            File mfile = new File(getMbiConfig().getMbiLogDir(), LOG_FILE.LOG_REGISTER_BTN);
            String log = MbiUtils.getRegisterButContent(getMbiConfig());
            writeLog(mfile, log);
            MbiLog.d("write RegisterBtn log:" + log);
        } else {
            File mfile = new File(getMbiConfig().getMbiLogDir(), LOG_FILE.LOG_REGISTER);
            String log = MbiUtils.getRegisterContent(getMbiConfig(), regtype);
            writeLog(mfile, log);
            MbiLog.d("write Register log:" + log);
        }
    }
}
