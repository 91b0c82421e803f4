/*
 * Shows a modal loading dialog with a spinning progress indicator and a message that can be
 * changed. The constructor applies the style, hides the bottom system UI, inflates the layout and
 * prepares a rotation animation. show starts that animation on the progress bar, and dismiss
 * cancels it. Cancelling is possible with the back key but not by touching outside, and it also
 * notifies an optional OnLoadingListener.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.mgp.sdk.baas.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.utils.NotchUtil;

public class PayLoadingDialog extends Dialog
{
    private ProgressBar progress_route;
    private TextView progress_tv;
    private OnLoadingListener onLoadingListener;
    private RotateAnimation mAnim;

    public PayLoadingDialog(Context context)
    {
        super(context, ResourcesUtil.getStyle(context, "mgp_sdk_4_0_pay_loading_dialog_style"));
        NotchUtil.hideBottomUIMenuForDialog(this);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        initView(context);
        initAnim();
    }

    private void initView(Context context)
    {
        setContentView(ResourcesUtil.getLayout(context, "mgp_sdk_4_0_pay_loading_dialog"));
        progress_route = (ProgressBar) findViewById(ResourcesUtil.getId(context, "mgp_sdk_4_0_pay_loading_progress"));
        progress_tv = (TextView) findViewById(ResourcesUtil.getId(context, "mgp_sdk_4_0_pay_loading_text"));

    }

    private void initAnim()
    {
        // One full turn about the view's centre every 800 ms, restarting without end until dismiss
        // cancels it.
        mAnim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnim.setDuration(800);
        mAnim.setRepeatCount(Animation.INFINITE);
        mAnim.setRepeatMode(Animation.RESTART);
        mAnim.setStartTime(Animation.START_ON_FIRST_FRAME);
    }

    @Override
    public void show()
    {
        super.show();
        progress_route.startAnimation(mAnim);
    }

    @Override
    public void dismiss()
    {
        if (mAnim != null)
        {
            mAnim.cancel();
        }
        super.dismiss();
    }

    @Override
    public void cancel()
    {
        // Dialog.cancel also dismisses, so the animation stops through the override above before
        // the listener is told.
        super.cancel();
        if (onLoadingListener != null)
        {
            onLoadingListener.onCancel();
        }
    }

    @Override
    public void setTitle(CharSequence title)
    {
        // A null or empty title falls back to a fixed default loading message.
        if (TextUtils.isEmpty(title))
        {
            progress_tv.setText("正在加载中");
        }
        else
        {
            progress_tv.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId)
    {
        // Resolves the string resource and passes it to the text overload, so the same empty-title
        // fallback applies.
        setTitle(getContext().getString(titleId));
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener)
    {
        this.onLoadingListener = onLoadingListener;
    }

    public interface OnLoadingListener
    {
        void onCancel();
    }
}
