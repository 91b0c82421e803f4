/*
 * Lets the auth dialogs drive their host: switching dialogs by tag, showing or hiding loading,
 * reporting the auth outcome and closing.
 */
package com.ixraro.mgp.sdk.mbi.authentication.interfaces;

import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.authentication.ui.LoadingDialogFragment;

/**
 * 认证弹框与宿主activity的交互
 */
public interface FragmentHandleAble {
    /** 按tag切换弹框 */
    void switchDialog(String dialogTag, Bundle bundle);

    /**
     * cancelListener runs when the user cancels the loading dialog, because LoadingDialogFragment
     * forwards its cancel to it.
     */
    void showLoading(String message, LoadingDialogFragment.OnCancelListener cancelListener);

    void dismissLoading();

    /** 实名信息提交成功，重新走认证流程 */
    void authSendDone(Bundle bundle);

    void authSwitchUser();

    void authFail();

    void authSuccess(int authType, int onLineTime, boolean isInGameAuth, Bundle bundle);

    void finishActivity();

    /** 是否悬浮条启动 */
    boolean floatingStartType(int startType);
}
