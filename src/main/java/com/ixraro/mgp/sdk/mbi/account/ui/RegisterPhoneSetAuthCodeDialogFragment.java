/*
 * Runs the countdown step of phone registration, where the user enters the SMS code sent to the
 * phone number passed in under KEY_PHONE. onViewCreated binds the views, shows the formatted
 * number and starts a 60-second Timer that disables the retrieve button until it reaches zero. UI
 * changes from the timer thread are posted to the main looper, and mCount is shared between that
 * thread and the request callbacks. Submitting runs checkET first, because it stores the trimmed
 * code in mAuthCodeStr, and then sends it with the phone to the registration request. Both
 * requests show a loading dialog whose cancel aborts the request by the label it returned.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.Contants;
import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouLogin;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountLog;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机注册流程中的获取验证码UI
 *
 **/
public class RegisterPhoneSetAuthCodeDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Argument key read again by initData, the registration request and the code request, so the
     * fragment must be created with arguments holding it.
     */
    public static final String KEY_PHONE = "phone";//传入手机号

    /**
     * A new Timer is created on every startTimer call, and the old one has already been cancelled
     * by the countdown reaching zero or by a failed code request. dismiss, onDetach and a
     * successful registration also cancel it.
     */
    private Timer mTimer;
    private TimerTask task;
    /**
     * Written by the timer thread and reset to 60 both by that thread and by the failure callback
     * on the code request.
     */
    private int mCount = 60;//重新获取验证码的倒计时秒数
    /**
     * Shortest code checkET accepts; a 5-character entry gets the same toast as an empty one.
     */
    private static final int CODE_MIN = 6;

    private ImageButton mBackBtn;//返回
    private ImageButton mCloseBtn;//关闭
    private ImageButton mGetAuthCodeBtn;//重新获取验证码ImageButton
    private TextView mPhoneNumTv;//显示手机号码
    private TextView mTreatyTv;//会员协议
    private TextView mCountTv;//重新获取验证码 计数
    private EditText mAuthCodeET;//验证码的EditText
    private Button mCommitBtn;//提交按钮

    /**
     * Filled only by checkET, so chengYouPhoneRegister must run after a passing check.
     */
    private String mAuthCodeStr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_register_phone_set_authcode"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The order matters: startTimer posts changes to mGetAuthCodeBtn and mCountTv, so initView
        // must have bound them first.
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        startTimer();
    }

    @Override
    public void onClick(View v) {
        // Each branch except the agreement link first reports the tapped button to
        // AccountUtil.pageBtn, with the page tag and an action name.
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_register_phone_set_authcode_back_ImageButton")) {//返回
            AccountUtil.pageBtn(getContext(), "cymobile_phone_verificate", "back");
            // Back dismisses only this dialog, while close asks the host through
            // fragmentHandleAble to finish the whole activity.
            dismiss();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_register_phone_set_authcode_close_ImageButton")) {//关闭
            AccountUtil.pageBtn(getContext(), "cymobile_phone_verificate", "close");
            fragmentHandleAble.finishActivity();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_register_phone_set_authcode_get_authcode_ImageButton")) {//获取验证码
            AccountUtil.pageBtn(getContext(), "cymobile_phone_verificate", "retrieve");
            getAuthCodeFromServer();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_register_phone_set_authcode_treaty_TextView")) {//设置会员协议的点击事件
            // Opens the agreement address with an implicit VIEW intent. A failure such as no app
            // able to handle the intent is logged instead of crashing.
            try {
                Intent mIntent = new Intent();
                mIntent.setAction(Intent.ACTION_VIEW);
                mIntent.setData(Uri.parse(Contants.WEB.CNENGYOU_PROTOCOL));
                startActivity(mIntent);
            } catch (Exception e) {
                AccountLog.e(e);
            }
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_register_phone_set_authcode_commit_Button")) {
            AccountUtil.pageBtn(getContext(), "cymobile_phone_verificate", "enter");
            // Invalid input stops here with a toast, and no request is sent.
            if (!checkET()) {
                return;
            }
            chengYouPhoneRegister();
        }
    }

    // 为TextView设置固定部分的字体颜色变化
    private static SpannableString setStringColor(Context context, String str, int spanstartindex, int spanendindex, int colors) {
        SpannableString spannableStr = new SpannableString(str);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(colors);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text that is later inserted at either end of the range
        // from taking the colour.
        spannableStr.setSpan(foregroundColorSpan, spanstartindex, spanendindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStr;
    }

    private void initView(View view) {
        //返回、关闭
        mBackBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_phone_set_authcode_back_ImageButton"));
        mCloseBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_phone_set_authcode_close_ImageButton"));

        //获取验证码
        mGetAuthCodeBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_phone_set_authcode_get_authcode_ImageButton"));
        mPhoneNumTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_phone_set_authcode_num_TextView"));
        mTreatyTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_phone_set_authcode_treaty_TextView"));
        mCountTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_phone_set_authcode_get_authcode_TextView"));

        //验证码的EditText
        mAuthCodeET = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_phone_set_authcode_authcode_EditText"));

        //提交按钮
        mCommitBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_phone_set_authcode_commit_Button"));

        //监听
        mBackBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mGetAuthCodeBtn.setOnClickListener(this);
        mTreatyTv.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);
    }

    private void initData() {
        // With an empty or missing number the label keeps whatever text the layout gives it.
        String phone = getArguments().getString(KEY_PHONE);
        if (!TextUtils.isEmpty(phone)) {
            StringBuffer bf = new StringBuffer();
            bf.append(phone);
            // The second insert uses an index that already counts the first space. For example,
            // 13812345678 becomes "138 12345678" and then "138 1234 5678". The number must have at
            // least 7 characters for index 8 to exist.
            bf.insert(3, ' ');
            bf.insert(8, ' ');
        /*
        为`号`字之后、`会`字之前的手机号部分着色
         */
            String str = String.format(getString(ResourcesUtil.getString("mgp_sdk_2_0_register_phone_set_authcode_str_2")), bf.toString());
            // The coloured range runs from just after the first 号 to just before the first 会 in
            // the formatted string, which is where the formatted number sits.
            SpannableString spannableString = setStringColor(getContext()
                    , str, str.indexOf("号") + 1, str.indexOf("会"), getContext().getResources().getColor(ResourcesUtil.getColor("mgp_acc_sdk_2_0_c1")));
            mPhoneNumTv.setText(spannableString);
        }
    }

    private boolean checkET() {
        mAuthCodeStr = mAuthCodeET.getText().toString().trim();
        if (TextUtils.isEmpty(mAuthCodeStr)) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_register_auth_code"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mAuthCodeStr.length() < CODE_MIN) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_register_auth_code"), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 开启倒计时
     */
    private void startTimer() {
        // The retrieve button is made unclickable before the first tick, so a second code request
        // cannot start during the countdown.
        changeGetAuthCodeBtn(false);
        task = new TimerTask() {//轮询任务
            @Override
            public void run() {
                // Ticks show 60s down to 1s, one per second. On the tick after 1s, about 60
                // seconds in, the button is enabled again and the timer stops itself.
                if (mCount == 0) {//倒计时结束
                    changeGetAuthCodeBtn(true);
                    // The count is reset here and left undecremented, so the next countdown
                    // starts again from "60s".
                    mCount = 60;
                    mTimer.cancel();
                    return;
                }
                changeGetAuthCodeTv(mCount);
                mCount--;
            }
        };
        mTimer = new Timer();
        // Delay 0, so "60s" appears at once. TimerTask runs on the Timer's own thread, which is
        // why the helpers below post to the main looper.
        mTimer.schedule(task, 0, 1000);//每秒执行一次
    }

    private void changeGetAuthCodeBtn(final boolean enable) {
        // Posted to the main looper because this is called from the TimerTask thread as well as
        // from the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mGetAuthCodeBtn.setClickable(enable);
                if (enable) {
                    mCountTv.setVisibility(View.GONE);
                    // Enabled state hides the seconds label and shows the "before" drawable. The
                    // disabled branch shows the label and the "after" drawable.
                    mGetAuthCodeBtn.setImageDrawable(getContext().getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_2_0_dialog_get_authcode_before")));
                } else {
                    mCountTv.setVisibility(View.VISIBLE);
                    mGetAuthCodeBtn.setImageDrawable(getContext().getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_2_0_dialog_get_authcode_after")));
                }
            }
        });
    }

    private void changeGetAuthCodeTv(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Displays the count with an "s" suffix, for example 42 becomes "42s".
                mCountTv.setText(String.valueOf(count) + "s");
            }
        });


    }

    /**
     * 手机注册接口
     */
    private void chengYouPhoneRegister() {
        String phone = getArguments().getString(KEY_PHONE);
        // The label returned by the request is what the loading dialog's cancel listener uses to
        // abort this request.
        final String label = CyNetwork.getInstance()
                .requestAccountPhoneRegister(phone, mAuthCodeStr, new CyNetwork.OnRequestListener<ChengYouLogin>() {
                    @Override
                    public void onSuccess(ChengYouLogin response) {
                        String uid = response.getUid();
                        String token = response.getToken();
                        String account = response.getCn();
                        String resultMsg = getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_register_success"));
                        // The account name is passed with a "TYPE:E" prefix to both the
                        // registration and the login-result callbacks.
                        fragmentHandleAble.onRegisterSuccess(uid, token, "TYPE:E" + account);
                        fragmentHandleAble.handleLoginResult(true, resultMsg, uid, token, "TYPE:E" + account, "o");
                        // Stops the countdown once registration succeeds so no more UI posts
                        // arrive.
                        mTimer.cancel();
                    }

                    @Override
                    public void onFailed(String message) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        // A failure is reported as a login result with null uid, token and
                        // account.
                        fragmentHandleAble.handleLoginResult(false, message, null, null, null, "o");
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or failure and closes the loading dialog opened
                        // below.
                        fragmentHandleAble.dismissLoading();
                    }
                });
        fragmentHandleAble.showLoading(null, new LoadingDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {//取消注册
                CyNetwork.getInstance().cannelRequest(label);
            }
        });
    }

    /**
     * 请求获取验证码
     */
    private void getAuthCodeFromServer() {
        String phone = getArguments().getString(KEY_PHONE);
        final String label = CyNetwork.getInstance()
                .requestAccountGetAuthCode(phone, new CyNetwork.OnRequestListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // A new countdown starts only after the server accepts the code request.
                        // The button stays unclickable from its earlier countdown until then.
                        startTimer();
                    }

                    @Override
                    public void onFailed(String message) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        // Failure stops any countdown, puts the label back to "60s" and makes the
                        // button clickable so the user can retry at once.
                        mTimer.cancel();
                        mCount = 60;
                        changeGetAuthCodeTv(mCount);
                        changeGetAuthCodeBtn(true);
                    }

                    @Override
                    public void onFinish() {
                        fragmentHandleAble.dismissLoading();
                    }
                });
        fragmentHandleAble.showLoading(null, new LoadingDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                CyNetwork.getInstance().cannelRequest(label);
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mTimer is set only in startTimer from onViewCreated, so it is null if no view was
        // created. Cancelling here stops ticks that would post into a detached fragment.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Back goes through dismiss, so the countdown is stopped when the dialog closes.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
