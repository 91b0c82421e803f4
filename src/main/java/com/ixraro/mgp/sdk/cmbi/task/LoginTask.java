/*
 * When run is called, writes one of two record kinds, chosen by isBtn, each into its own file
 * under the configured log directory. The record text comes from MbiUtils and goes to the
 * inherited writeLog before being echoed to the debug log.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.MbiUtils;

import java.io.File;

/**
 * Appends one login record to login.log, or one login button record to loginbut.log.
 */
public class LoginTask extends BaseTask {
    private boolean isBtn;
    private String roleid;
    private int logintype;
    private String userid;

    public LoginTask(Context context, MbiConfig config, boolean isBtn, String roleid, int logintype, String userid) {
        super(context, config);
        this.isBtn = isBtn;
        this.roleid = roleid;
        this.logintype = logintype;
        this.userid = userid;
    }

    @Override
    public void run() {
        // The button record is built from the config alone, so roleid, logintype and userid only
        // matter when isBtn is false.
        if (isBtn) {
            File mfile = new File(getMbiConfig().getMbiLogDir(), LOG_FILE.LOG_LOGIN_BTN);
            String log = MbiUtils.getLoginButContent(getMbiConfig());
            writeLog(mfile, log);
            MbiLog.d("write LoginBtn log:" + log);
        } else {
            File mfile = new File(getMbiConfig().getMbiLogDir(), LOG_FILE.LOG_LOGIN);
            // The int login type is passed as its decimal text, so 2 becomes "2".
            String log = MbiUtils.getLoginContent(getMbiConfig(), roleid, String.valueOf(logintype), userid);
            writeLog(mfile, log);
            MbiLog.d("write Login log:" + log);
        }
    }
}
