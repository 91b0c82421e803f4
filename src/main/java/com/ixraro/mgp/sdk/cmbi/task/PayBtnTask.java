package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.MbiUtils;

import java.io.File;

/**
 * Appends one pay button record to rechargebut.log. The caller passes server id, role id, role
 * level and game uid in the four slots.
 */
public class PayBtnTask extends BaseTask {
    private int paytype;
    private String errorcode;
    private int amount;
    private String payname;

    public PayBtnTask(Context context, MbiConfig config, int paytype, String errorcode, int amount, String payname) {
        super(context, config);
        this.paytype = paytype;
        this.errorcode = errorcode;
        this.amount = amount;
        this.payname = payname;
    }

    @Override
    public void run() {
        File mfile = new File(getMbiConfig().getMbiLogDir(), LOG_FILE.LOG_PAY_BTN);
        String log = MbiUtils.getPayBtnContent(getMbiConfig(), errorcode, String.valueOf(amount), String.valueOf(paytype), payname);
        writeLog(mfile, log);
        MbiLog.d("write PayBtn log:" + log);
    }
}
