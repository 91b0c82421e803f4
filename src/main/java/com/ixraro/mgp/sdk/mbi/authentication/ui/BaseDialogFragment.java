/*
 * Common base for the auth dialogs. It stores the host as fragmentHandleAble only when the host
 * implements FragmentHandleAble, and subclasses call it directly, so hosts must implement it.
 * Dialogs use no title and a named style.
 */
package com.ixraro.mgp.sdk.mbi.authentication.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.ixraro.mgp.sdk.mbi.authentication.interfaces.FragmentHandleAble;
import com.ixraro.mgp.sdk.mbi.authentication.utils.AuthUtils;
import com.ixraro.mgp.sdk.mbi.authentication.utils.ResourcesUtil;

/**
 * dialog fragment 基类
 */
public class BaseDialogFragment extends DialogFragment {

    /** 与activity交互返回回调处理类 */
    protected FragmentHandleAble fragmentHandleAble;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentHandleAble) {
            fragmentHandleAble = (FragmentHandleAble) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourcesUtil.init(getActivity());
        // Back presses and outside touches do not dismiss the dialog, so it closes only through
        // its own buttons.
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, ResourcesUtil.getStyle(getActivity(), "mgp_sdk_auth_dialog_base_style"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is done in onActivityCreated because getDialog() has a dialog by then.
        AuthUtils.hideBottomUIMenuForDialog(getDialog());
    }

}
