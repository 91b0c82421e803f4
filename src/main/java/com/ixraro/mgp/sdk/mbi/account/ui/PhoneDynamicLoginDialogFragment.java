/*
 * Runs a login by phone number and one-time code: the user enters a number, requests an SMS or
 * voice code, then logs in with that code or asks the server which other login screen to open.
 * Each of those four paths reads the phone field, strips its spaces and checks it with checkET
 * before sending a CyNetwork request. Each request also sends device_id and ip, which are captured
 * in onViewCreated, so no request may run before the view is created. Each path shows a
 * cancellable loading dialog whose cancel action aborts that request by its returned label; the
 * request's onFinish callback hides the dialog.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouLogin;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.ui.widget.LoginIncludeView;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.CountDownTimerUtils;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;

public class PhoneDynamicLoginDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private EditText mPhoneCodeEt;
    private EditText mMessageEt;
    private Button mLoginBtn;
    private TextView mOtherLoginTv;
    private TextView mGetPhoneCode;
    private LinearLayout mGetVoiceCode;
    /**
     * Read once in onViewCreated and sent unchanged with every request this dialog makes.
     */
    private String device_id;
    private String ip;
    private Bundle arguments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_4_0_dialog_phone_dynamic_login"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onClick handles the title's back and close ids, which this method never binds itself;
        // this fragment is passed here as the listener argument.
        LoginIncludeView.getInstance().initTitleIncludeView(view, this);
        mPhoneCodeEt = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_phone_dynamic_code_EditText"));
        mMessageEt = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_phone_dynamic_message_EditText"));
        mLoginBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_phone_dynamic_login_Button"));
        mOtherLoginTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_phone_dynamic_other_login_TextView"));
        mGetPhoneCode = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_phone_dynamic_getver_code_Textview"));
        mGetVoiceCode = (LinearLayout) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_phone_dynamic_voice_Layout"));

        mGetPhoneCode.setOnClickListener(this);
        mOtherLoginTv.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mGetVoiceCode.setOnClickListener(this);

        device_id = SystemUtils.getDeviceId(getContext());
        ip = NetWorkUtils.getLocalIpAddress(getContext());

        // Entered text may contain spaces, which is why every method strips them before validating
        // or sending the number.
        AccountUtil.setEditTextListener(mPhoneCodeEt, 13);

        arguments = getArguments();
        // When the caller passes "phone_code", the number is prefilled and an SMS code is
        // requested at once, before the user taps anything; without that key the dialog waits for
        // input.
        if (arguments != null) {
            if (arguments.containsKey("phone_code")) {
                String phone_code = arguments.getString("phone_code");
                mPhoneCodeEt.setText(phone_code);
                getPhoneLoginCode();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The ids are looked up at runtime through ResourcesUtil rather than compile-time
        // constants, so dispatch uses an if-else chain instead of a switch; each branch records
        // the tap with pageBtn before acting.
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_include_title_back_ImageButton")) {
            AccountUtil.pageBtn(getContext(), "phone_dynamic_login", "back");
            // Back dismisses only this dialog, while close below finishes the whole host activity.
            dismiss();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_include_title_close_ImageButton")) {
            AccountUtil.pageBtn(getContext(), "phone_dynamic_login", "close");
            getActivity().finish();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_phone_dynamic_getver_code_Textview")) {
            AccountUtil.pageBtn(getContext(), "phone_dynamic_login", "again_send_verification");
            getPhoneLoginCode();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_phone_dynamic_login_Button")) {
            AccountUtil.pageBtn(getContext(), "phone_dynamic_login", "login");
            // The code is passed untrimmed; getLoginForPhoneVerifycode rejects it only if empty.
            String phone_dynamic_code = mMessageEt.getText().toString();
            getLoginForPhoneVerifycode(phone_dynamic_code);
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_phone_dynamic_other_login_TextView")) {
            AccountUtil.pageBtn(getContext(), "phone_dynamic_login", "other_login");
            getPhoneLoginMode();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_phone_dynamic_voice_Layout")) {
            AccountUtil.pageBtn(getContext(), "phone_dynamic_login", "get_voice_verification");
            getVociceVerCode();
        }
    }

    //获取短信验证码
    private void getPhoneLoginCode() {
        // Spaces are removed before validation, e.g. "138 0013 8000" becomes "13800138000"; the
        // same stripping is repeated in the voice, login and login-mode paths.
        String phone_num = mPhoneCodeEt.getText().toString();
        phone_num = phone_num.replace(" ", "");
        if (!checkET(phone_num)) {
            return;
        }

        // The returned label is kept final so the cancel listener below can abort exactly this
        // request.
        final String label = CyNetwork.getInstance().requestAccountGetPhoneVerifycCode(device_id, ip, phone_num,
                new CyNetwork.OnRequestListener<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        // The resend countdown starts only when the server returns 1; 60000 ms
                        // total with 1000 ms ticks gives sixty one-second steps on the resend
                        // text. Any other value gives no feedback.
                        if (integer == 1) {
                            CountDownTimerUtils timerUtils = new CountDownTimerUtils(mGetPhoneCode, 60000, 1000);
                            timerUtils.start();
                        }
                    }

                    @Override
                    public void onFailed(String str) {
                        Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        fragmentHandleAble.dismissLoading();
                    }
                });

        // The loading dialog is shown after the request is issued, because its cancel listener
        // needs the label the request call returns.
        fragmentHandleAble.showLoading(null, new LoadingDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                CyNetwork.getInstance().cannelRequest(label);
            }
        });
    }

    //语音验证
    private void getVociceVerCode() {
        String phone_num = mPhoneCodeEt.getText().toString();
        phone_num = phone_num.replace(" ", "");
        if (!checkET(phone_num)) {
            return;
        }
        // Unlike the other requests, the phone number comes first here, followed by device_id, ip
        // and the literal 1.
        final String label = CyNetwork.getInstance().requestVoiceVer(phone_num, device_id, ip, 1, new CyNetwork.OnRequestListener<String>() {
            @Override
            public void onSuccess(String str) {
                // A reply of "1" shows a fixed resource message; any other string is shown to the
                // user as the server sent it.
                if (str.equals("1")) {
                    Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_4_0_phone_bind_srt_6"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String str) {
                Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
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

    /**
     * 检查输入的手机号是否有效
     */
    private boolean checkET(String phoneNum) {
        // Both an empty number and one rejected by checkMobileNew show the same message; the toast
        // is raised here, so callers just return on false.
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_register_phone_num"),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!SystemUtils.checkMobileNew(phoneNum)) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_register_phone_num"),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    //短信登录入口接口
    // phone_num=""&verifycode
    private void getLoginForPhoneVerifycode(String verifycode) {
        String phone_num = mPhoneCodeEt.getText().toString();
        phone_num = phone_num.replace(" ", "");
        if (!checkET(phone_num)) {
            return;
        }
        // The phone number is checked before the code, so with both fields wrong only the phone
        // error is shown.
        if (TextUtils.isEmpty(verifycode)) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_register_auth_code"), Toast.LENGTH_SHORT).show();
            return;
        }
        final String label = CyNetwork.getInstance().requestAccountPhoneVerifycCodeLogin(device_id, ip, phone_num,
                verifycode, new CyNetwork.OnRequestListener<ChengYouLogin>() {
                    @Override
                    public void onSuccess(ChengYouLogin t) {
                        String uid = t.getUid();
                        String token = t.getToken();
                        String cn = t.getCn();
                        String toast = getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success"));
                        // Success hands uid, token and the account name "TYPE:E" plus the returned
                        // cn to the host, which takes over the login result.
                        fragmentHandleAble.handleLoginResult(true, toast, uid, token, "TYPE:E" + cn, "o");
                    }

                    @Override
                    public void onFailed(String str) {
                        // Failure goes through the same host handler with the server message and
                        // null credentials instead of a local toast.
                        fragmentHandleAble.handleLoginResult(false, str, null, null, null, "o");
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

    /**
     * 获取畅游手机号登录方式
     */
    private void getPhoneLoginMode() {
        final String phone_num = mPhoneCodeEt.getText().toString().replace(" ", "");
        if (!checkET(phone_num)) {
            return;
        }
        final String label = CyNetwork.getInstance().requestAccountPhoneLoginMode(device_id, ip, phone_num, new CyNetwork.OnRequestListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // Missing preference keys default to false for "accTypeShow" and true for
                // "hiddenEYAccount".
                boolean cyAccountShow = (boolean) SharedPreferencesUtils.get(getContext(),
                        "accTypeShow", false);
                boolean aBoolean = (boolean) SharedPreferencesUtils.get(getContext(), "hiddenEYAccount",
                        true);
                // LOGIN_CHENGYOU opens only when the server returns 2 and at least one flag is
                // false. With 2, accTypeShow false and hiddenEYAccount true, it opens with the
                // account prefilled as "TYPE:E" plus the number. With 2 and both flags true, or
                // with any other value, LOGIN_OTHER opens with no arguments.
                if (integer == 2 && (!cyAccountShow || !aBoolean)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("account", "TYPE:E" + phone_num);
                    fragmentHandleAble.switchDialog("LOGIN_CHENGYOU", bundle);
                } else {
                    fragmentHandleAble.switchDialog("LOGIN_OTHER", null);
                }
            }

            @Override
            public void onFailed(String str) {
                Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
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
}
