/*
 * Shows the remembered account with a spinning icon and, unless the user switches accounts,
 * reports a successful login after a 3 second delay. The uid, token and account come from the
 * fragment arguments; without arguments the dialog dismisses itself. The delayed runnable is
 * posted in onViewCreated and again in onResume, and it is removed in onPause, dismiss and
 * onDestroy. When it runs, it hands the stored values to fragmentHandleAble and dismisses the
 * dialog. The rotation restarts itself from its end listener until dismiss clears mAnim, and
 * tapping the switch text opens the switch-account dialog instead.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.config.CYAccountConfig;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountLog;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;

public class AutoLoginDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    private TextView mAccountTv,mSwtichTv;
    private ImageView mLoadingImg;
    /**
     * Stays non-null while the spin should continue; dismiss sets it to null so the end listener
     * stops restarting it.
     */
    private ObjectAnimator mAnim;

    private Bundle mBundle;
    private String mUid,mToken,mAcc,mType;
    private String hiddentType;

    /**
     * Bound to the looper of the thread that constructs the fragment, so the delayed login runs on
     * that thread.
     */
    private Handler handler=new Handler();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_auto_login"), container, false);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAccountTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_auto_login_account_TextView"));
        mSwtichTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_auto_login_switch_TextView"));
        mLoadingImg = (ImageView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_auto_login_loading_ImageView"));

        // Each run turns the icon around its vertical axis from 360 down to 0 degrees.
        mAnim = ObjectAnimator.ofFloat(mLoadingImg, "rotationY", new float[]{360,0});

        mSwtichTv.setOnClickListener(this);

        try {
            mBundle = getArguments();
            if(mBundle!=null){
                mUid = mBundle.getString("uid", "");
                mToken = mBundle.getString("token", "");
                mAcc = mBundle.getString("account", "");
                // Only the text after the first six characters is shown, so an account stored as
                // "TYPE:Aabc" displays as "abc". Accounts of six characters or fewer are shown
                // whole.
                if(mAcc.length()>6){
                    mAccountTv.setText(mAcc.substring(6, mAcc.length()));
                }else{
                    mAccountTv.setText(mAcc);
                }
                startAnim();
                hiddentType="HomeClick";
                handler.postDelayed(runnable,3000);
            }else{
                dismiss();
            }


        } catch (Exception e) {
            AccountLog.e(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this adds a second pending post next to the one from onViewCreated.
        // Whichever runs first calls dismiss, and its removeCallbacks drops every pending post of
        // the runnable.
        handler.postDelayed(runnable,3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeCallbacks(runnable);
        try {
            if (mAnim != null){
                // mAnim is cleared before cancel because cancelling fires onAnimationEnd, whose
                // restart check would otherwise start the spin again.
                ObjectAnimator anim = mAnim;
                mAnim = null;
                anim.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling ends the host activity instead of completing the automatic login.
        fragmentHandleAble.finishActivity();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==ResourcesUtil.getId("mgp_sdk_2_0_auto_login_switch_TextView")){
            hiddentType="SwitchClick";
            Bundle args = new Bundle();
            args.putString("account_switch_type","account_switch_auto");
            // The bundle tells the switch-account dialog its switch type. Dismissing this dialog
            // right after also removes the pending automatic login.
            fragmentHandleAble.switchDialog("SWITCH_ACCOUNT", args);
            dismiss();
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String str = getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success"));
            // The login type passed last is the value CYAccountConfig returns for the stored
            // account string.
            fragmentHandleAble.handleLoginResult(true,str,mUid,mToken,mAcc, CYAccountConfig.getInstance().setLoginType(mAcc));

            dismiss();
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startAnim(){
        // Each turn lasts 650 ms after a 200 ms delay. Because the end listener calls start again,
        // the delay repeats before every turn, giving one turn roughly every 850 ms.
        mAnim.setDuration(650);
        mAnim.setStartDelay(200);

        mAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(mAnim!=null){
                    mAnim.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnim.start();
    }
}
