/*
 * Base support DialogFragment for the account dialogs. It keeps the host activity as a
 * FragmentHandleAble when the host implements it, and styles itself with a style resource looked
 * up by name through ResourcesUtil. When dismissed, it finishes the host once no fragment in the
 * host is visible. Both attach callbacks lead into one private helper, so the host is captured on
 * old and new API levels alike. ResourcesUtil.init must run before the style lookup in onCreate.
 */
package com.ixraro.mgp.sdk.mbi.account.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.ixraro.mgp.sdk.mbi.account.interfaces.FragmentHandleAble;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountLog;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.utils.NotchUtil;

import java.util.List;

/**
 * DialogFragment基类
 * 主要用于dialog切换fragment
 */
public class BaseDialogFragment extends DialogFragment {
    /**
     * 使用onAttachToContext回调，代替onAttach(Context context)
     * 在api 23以下，不调用SupportFragment的onAttach(Context context)
     * 这里处理了SupportFragment与Fragment的兼容
     */
    protected FragmentHandleAble fragmentHandleAble;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs on every API level where this overload is called, so the helper captures the host
        // here.
        onAttachToContext(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From API 23 the Context overload already ran the helper for the same host, so the guard
        // keeps it from running twice.
        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }
    }

    /**
     * 判断宿主是否实现了接口,是则保存
     *
     * @param context 上下文
     */
    private void onAttachToContext(Context context) {
        // 判断接口是否实现处理
        if (context instanceof FragmentHandleAble) {
            // Left null when the host does not implement the interface, so subclasses must check
            // for null before using it.
            fragmentHandleAble = (FragmentHandleAble) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init has to come before getStyle, which resolves the style by name. setStyle is called
        // in onCreate so the style is in place before the dialog is built.
        ResourcesUtil.init(getActivity());
        setStyle(DialogFragment.STYLE_NO_TITLE, ResourcesUtil.getStyle(getContext(), "mgp_sdk_2_0_dialog_base_style"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is null when this fragment is not shown as a dialog, and its window may be
        // null too, so both are checked before adding flags.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            /**
             * 隐藏掉底部虚拟按键
             */
            NotchUtil.hideBottomUIMenuForDialog(getDialog());
        }

        /**
         * 避免横屏时出现凹洞
         */
        NotchUtil.setDialogAndroidP(getDialog());
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        int count = 0;

        /**
         * 统计宿主Activity中仍在显示的Fragment数量，
         * 没有显示的Fragment时结束宿主
         */
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            // Every fragment in the host's manager is counted, not only dialogs. For example, if
            // one other fragment is still visible, count ends at 1 and the host stays open. If
            // none are visible, count is 0 and the host finishes.
            List<Fragment> data = getActivity().getSupportFragmentManager().getFragments();
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    Fragment fragment = data.get(i);
                    if (fragment.isVisible()) {
                        count++;
                    }
                }
                AccountLog.e("onDismiss()->显示的Dialog:" + count);

                if (count == 0) {
                    // Ending the host here also ends any other invisible fragments it holds.
                    getActivity().finish();
                }
            } else {
                /**
                 * 没有Fragment时同样结束宿主
                 */
                getActivity().finish();
            }
        }
    }
}
