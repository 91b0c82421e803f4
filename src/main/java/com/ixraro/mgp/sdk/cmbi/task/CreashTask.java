/*
 * Task that records one crash report. It builds a crash log line from the config, the crash and
 * error types and the shared start time, then appends that line to the crash log file.
 */
package com.ixraro.mgp.sdk.cmbi.task;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.MbiUtils;

import java.io.File;

public class CreashTask extends BaseTask {
	private String crashtype;
	private String errortype;
	private long gstime;
	
	public CreashTask(Context context, MbiConfig config, String crashtype, String errortype) {
		super(context, config);
		this.crashtype = crashtype;
		this.errortype = errortype;
		// The start time is captured at construction, so the log carries the value current when
		// the crash was reported, not when the task runs.
		this.gstime = BaseTask.getStartTime();
	}

	@Override
	public void run() {
		// 本地捕获崩溃日志
		File mfile = new File(getMbiConfig().getMbiLogDir(), LOG_FILE.LOG_CRASHERROR);
		String log = MbiUtils.getCrashErrorLog(getMbiConfig(), crashtype, errortype,gstime);
		writeLog(mfile, log);
		MbiLog.d("write CrashErrorLog log:" + log);
	}

}
