/*
 * Screen that the auth flow drives: loading state, which dialog to show, and how the activity
 * finishes for each result.
 */
package com.ixraro.mgp.sdk.mbi.authentication.ui.view;

import android.os.Bundle;

/**
 * 认证页面，由AuthActivityModel驱动
 */
public interface AuthActivityView {
    void showLoadingView(String label);

    void dismissLoadingView();

    /** 按showType显示认证或提示弹框 */
    void handleSwitchDialog(int showType, Bundle bundle);

    /** 放行 61001 */
    void finishContinue();

    /** 成年放行 610010 */
    void adultContinue();

    void finishFail(int code, int startType);

    boolean floatingStartType(int startType);

    /** 61004 */
    void finishRemoveFloat();

    /** 61007 */
    void finishStopService();

    /** 61008 */
    void finishStopServiceContinuePay(double payPrice);
}
