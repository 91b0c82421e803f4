/*
 * Shows a loading dialog with an animated image and a line of text, and tells an optional listener
 * when the user cancels it. Title and listener are set by the caller before showing. The animation
 * starts when the view is created and is stopped here only on cancel.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;

public class LoadingDialogFragment extends BaseDialogFragment {

    private TextView mLoadingTv;
    private ImageView mLoadingImg;
    private AnimationDrawable mAnim;
    private String mTitle;
    /**
     * May be null. When set, it is called after the animation is stopped on cancel.
     */
    private OnCancelListener onCancelListener;

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_loading_dialog"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mLoadingImg = (ImageView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_loading_dialog_ImageView"));
        mLoadingTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_loading_dialog_TextView"));
        mLoadingImg.setBackgroundResource(ResourcesUtil.getDrawable("mgp_sdk_2_0_dialog_loading_anim"));
        // The drawable set just above must be an AnimationDrawable, otherwise this cast throws.
        mAnim = (AnimationDrawable) mLoadingImg.getBackground();
        mAnim.start();
    }

    /**
     * Read only in onResume, so a title set after the dialog has resumed appears only on the next
     * resume.
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Falls back to the default loading text when no title was set or the title is empty.
        String title = this.getString(ResourcesUtil.getString("mgp_acc_loading"));
        if (!TextUtils.isEmpty(mTitle)) {
            title = mTitle;
        }
        mLoadingTv.setText(title);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Not called when the dialog is closed by dismiss(), so the listener fires only on a user
        // cancel such as the back key.
        super.onCancel(dialog);
        if (mAnim != null && mAnim.isRunning()) {
            mAnim.stop();
        }
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }

    /**
     * Callback for a user cancel of the loading dialog; callers use it to stop the work the dialog
     * was waiting on.
     */
    public interface OnCancelListener {

        void onCancel();

    }

}
