/*
 * When run is called, formats one page button record from the config, page name and stay id
 * through MbiUtils.getPageBtnLog. It hands the record with the LOG_PAGE_BTN file to the inherited
 * writeLog, then echoes it to the debug log.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.MbiUtils;

import java.io.File;

/**
 * Appends one page button record to pagebut.log.
 */
public class PageBtnTask extends BaseTask {
    private String pagename;
    private String stayid;

    public PageBtnTask(Context context, MbiConfig config, String pagename, String stayid) {
        super(context, config);
        this.pagename = pagename;
        this.stayid = stayid;
    }

    @Override
    public void run() {
        File mfile = new File(getMbiConfig().getMbiLogDir(), LOG_FILE.LOG_PAGE_BTN);
        String log = MbiUtils.getPageBtnLog(getMbiConfig(), pagename, stayid);
        writeLog(mfile, log);
        MbiLog.d("write PageBtn log:" + log);
    }
}
