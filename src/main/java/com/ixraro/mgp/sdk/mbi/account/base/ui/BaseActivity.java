/*
 * Base FragmentActivity for the account screens. On creation it initialises ResourcesUtil with the
 * activity and makes the status bar translucent. Once attached to a window it applies the notch
 * settings and, from API 23, saves whether the screen has a notch. Finishing it plays no exit
 * animation.
 */
package com.ixraro.mgp.sdk.mbi.account.base.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.utils.NotchUtil;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

public class BaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourcesUtil.init(this);

        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            /**
             * 隐藏掉底部虚拟按键
             */
            NotchUtil.hideBottomUIMenuForActivity(this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        /**
         * 避免横屏时出现凹洞
         */
        NotchUtil.setActivityAndroidP(this);

        /**
         * 当API版本不小于23时，判断是否是异形屏
         */
        if (Build.VERSION.SDK_INT >= 23) {
            // getRootWindowInsets only exists from API 23, hence the guard. It is read in
            // onAttachedToWindow because the decor view's insets are only available after
            // attachment.
            boolean isNotchScreen = NotchUtil.IsNotchScreen(this, getWindow().getDecorView().getRootWindowInsets());
            PlatformLog.e("Account->BaseActivity->是否异形屏:"+isNotchScreen);
            NotchUtil.saveScreen(this,isNotchScreen);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations right after finish replaces the default exit transition
        // with none, so the screen closes instantly.
        overridePendingTransition(0,0);
    }
}
