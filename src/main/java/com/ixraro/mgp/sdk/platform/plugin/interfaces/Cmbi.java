/*
 * Declares logging hooks for SDK events: startup, crashes, login and registration results and
 * button taps, page buttons, authorization, payment taps and SDK interface results.
 */
package com.ixraro.mgp.sdk.platform.plugin.interfaces;

public interface Cmbi {
	void startLog();

	void crashError(String crashError, String errorDetail);

	void loginLog(String str, int code, String status);

	void loginBtnLog();

	void registerLog(String userName);

	void registerBtnLog();

	void pageBtn(String pageName, String btn);

	void auth(String openId, String openKey);

	void payBtnLog(int payment, String pBillNo, int productNumber,
			String productName);

	void sdkInterface(String interfaceName, String resultMessage);

}
