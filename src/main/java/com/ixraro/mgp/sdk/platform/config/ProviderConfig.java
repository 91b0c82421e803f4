/*
 * Asks a content provider for the log switch and mode and keeps them for PlatformConfig. When the
 * call fails or returns no bundle, the mode comes from value 0 and logging is off.
 */
package com.ixraro.mgp.sdk.platform.config;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.api.code.Mode;

public class ProviderConfig {

	// Provider相关
	private final static String PROVIDER_LOG = "content://com.ixraro.mgp.packager.contextswitch.model.provider.ContextSwitchProvider";
	private final static String PROVIDER_CH = "ContextSwitch_SP_Name";
	private final static String PROVIDER_CONTEXT_CH = "ContextSwitch_SP_Mode_Name";
	private final static String PROVIDER_LOG_CH = "ContextSwitch_SP_Log_Name";
	private final static String NATION_CH = "CONTEXT_SWITCH_NATION_CH";

	private Mode mode;
	private boolean logSwitch;

	/**
	 * Returns null on any exception and on API levels below HONEYCOMB, where ContentResolver.call
	 * does not exist, so callers must handle null.
	 */
	private static Bundle contentBundle(Context mContext) {
		try {
			Uri uri = Uri.parse(PROVIDER_LOG);
			Bundle respond = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				respond = mContext.getContentResolver().call(uri, PROVIDER_CH, NATION_CH, null);
			}
			return respond;
		} catch (Exception e) {
			return null;
		}
	}

	public ProviderConfig(Context context) {
		Bundle bundle = contentBundle(context);
		mode = Mode.valueOf(bundle == null ? 0 : bundle.getInt(PROVIDER_CONTEXT_CH, 0));
		logSwitch = (bundle == null ? false : bundle.getBoolean(PROVIDER_LOG_CH, false));
	}

	public Mode getMode() {
		return mode;
	}

	public boolean isShowLog() {
		return logSwitch;
	}
}
