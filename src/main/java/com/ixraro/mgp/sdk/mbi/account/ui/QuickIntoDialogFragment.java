/*
 * Shows the first login chooser, with a quick-entry button, buttons that switch to several account
 * login dialogs, and QQ and WeChat login buttons. Arguments can hide four of these buttons. Quick
 * entry registers with the device's phone number when one is usable and as a tourist otherwise;
 * results go to the host through fragmentHandleAble. Closing or cancelling the chooser finishes
 * the host activity. onDetach clears the stored child fragment manager by reflection once the
 * activity is finishing.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouLogin;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.otherlogin.TencentQQLogin;
import com.ixraro.mgp.sdk.mbi.account.otherlogin.WeiXinLogin;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountLog;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.utils.PlatformUtils;

import java.lang.reflect.Field;

public class QuickIntoDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private ImageButton mCloseBtn;
    private Button mQuickIntoBtn;
    private Button mChengYouBtn;
    private Button mIxraRoBtn;
    private Button mDaoJianBtn;
    private Button mQQImgBtn;
    private Button mWeiXinImgBtn;
    private FragmentManager mChildFragmentManager;
    private Bundle arguments;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_quick_into"), parent, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCloseBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_quick_into_close_ImageButton"));
        mQuickIntoBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_quick_into_kuaisu_Button"));
        mChengYouBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_quick_into_chengyou_Button"));
        mIxraRoBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_quick_into_ixraro_Button"));
        mDaoJianBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_quick_into_daojian_Button"));
        mQQImgBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_quick_into_qq_ImageButton"));
        mWeiXinImgBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_quick_into_weixin_ImageButton"));

        mCloseBtn.setOnClickListener(this);
        mQuickIntoBtn.setOnClickListener(this);
        mChengYouBtn.setOnClickListener(this);
        mIxraRoBtn.setOnClickListener(this);
        mDaoJianBtn.setOnClickListener(this);
        mQQImgBtn.setOnClickListener(this);
        mWeiXinImgBtn.setOnClickListener(this);

        mChildFragmentManager = getChildFragmentManager();

        arguments = getArguments();
        if (arguments != null) {
            // Bundle.getBoolean returns false for a missing key, so each button stays visible
            // unless its flag is explicitly true; "hidden_cy_account" hides the ixraro button.
            boolean hiddenCy = arguments.getBoolean("hidden_cy_account");
            boolean hiddenDj = arguments.getBoolean("hidden_dj_account");
            boolean hiddenQq = arguments.getBoolean("hidden_qq_account");
            boolean hiddenWx = arguments.getBoolean("hidden_wx_account");
            if (hiddenCy) {
                mIxraRoBtn.setVisibility(View.GONE);
            }
            AccountLog.e("刀剑账号显示状态 QuickIntoDialogFragment：" + hiddenDj);
            if (hiddenDj) {
                mDaoJianBtn.setVisibility(View.GONE);
            }
            if (hiddenQq) {
                mQQImgBtn.setVisibility(View.GONE);
            }
            if (hiddenWx) {
                mWeiXinImgBtn.setVisibility(View.GONE);
            }
        }
        // getColor here takes the id that ResourcesUtil resolves from the colour name.
        mQuickIntoBtn.setBackgroundColor(getResources().getColor(ResourcesUtil.getColor("mgp_acc_blue")));
    }

    /**
     * Cancelling the dialog finishes the host activity, the same as the close button.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        fragmentHandleAble.finishActivity();
    }

    @Override
    public void onClick(View v) {
        // Read on every click, whichever button was pressed, and final so the quick-entry
        // callbacks can use it.
        final String phoneNumber = PlatformUtils.getNativePhoneNumber(getContext());
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_quick_into_close_ImageButton")) {
            AccountUtil.pageBtn(getContext(), "login", "close");
            fragmentHandleAble.finishActivity();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_quick_into_kuaisu_Button")) {
            AccountUtil.pageBtn(getContext(), "login", "visitors_login");
            //有本机号码时用号码注册，否则游客注册
            if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() <= 7 || phoneNumber.equals("+86")) {
                CyNetwork.getInstance().requestAccountTouristRegister(new CyNetwork.OnRequestListener<ChengYouLogin>() {
                    @Override
                    public void onSuccess(ChengYouLogin t) {
                        String uid = t.getUid();
                        String token = t.getToken();
                        String cn = t.getCn();
                        String toast = getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success"));
                        fragmentHandleAble.handleLoginResult(true, toast, uid, token, "TYPE:E" + cn, "TYPE:E");
                    }

                    @Override
                    public void onFailed(String str) {
                        // A tourist failure only shows the message, and the chooser stays open.
                        Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            } else {
                CyNetwork.getInstance().requestAccountPhoneRegister(phoneNumber, "", new CyNetwork.OnRequestListener<ChengYouLogin>() {
                    @Override
                    public void onSuccess(ChengYouLogin t) {
                        String uid = t.getUid();
                        String token = t.getToken();
                        String cn = t.getCn();
                        String toast = getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success"));
                        fragmentHandleAble.handleLoginResult(true, toast, uid, token, "TYPE:E" + cn, "TYPE:E");
                    }

                    // If phone registration fails, the ChengYou login dialog opens with the number
                    // prefilled instead of an error. When "+86" appears in the number, the first
                    // three characters are dropped: "+8613800138000" becomes "TYPE:E13800138000".
                    @Override
                    public void onFailed(String str) {
                        Bundle bundle = new Bundle();
                        String account = "TYPE:E";
                        if (phoneNumber.contains("+86")) {
                            account += phoneNumber.substring(3);
                        } else {
                            account += phoneNumber;
                        }
                        bundle.putString("account", account);
                        fragmentHandleAble.switchDialog("LOGIN_CHENGYOU", bundle);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }

        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_quick_into_chengyou_Button")) {
            AccountUtil.pageBtn(getContext(), "login", "cymobile_login");
            fragmentHandleAble.switchDialog("LOGIN_CHENGYOU", null);
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_quick_into_ixraro_Button")) {
            AccountUtil.pageBtn(getContext(), "login", "cypass");
            fragmentHandleAble.switchDialog("LOGIN_IXRARO", null);
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_3_0_quick_into_daojian_Button")) {
            AccountUtil.pageBtn(getContext(), "login", "dj");
            fragmentHandleAble.switchDialog("LOGIN_DAOJIAN", null);
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_3_0_quick_into_qq_ImageButton")) {
            AccountUtil.pageBtn(getContext(), "login", "qq");
            TencentQQLogin tencentQQLogin = TencentQQLogin.getInstance();
            tencentQQLogin.gotoTQLogin(getContext(), "login", fragmentHandleAble, false);
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_3_0_quick_into_weixin_ImageButton")) {
            AccountUtil.pageBtn(getContext(), "login", "wechat");
            WeiXinLogin weiXinLogin = WeiXinLogin.getInstance();
            // WeChat login starts only if the app is installed; otherwise a message is shown and
            // nothing else happens.
            if (weiXinLogin.isWeChatAppInstalled(getContext())) {
                weiXinLogin.gotoWXLogin(getContext(), "login", fragmentHandleAble);
            } else {
                Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_3_0_login_wexin_uninstalled"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The field is cleared only when the activity itself is finishing, not on every detach.
        if (getActivity() != null && getActivity().isFinishing()) {
            try {
                // getDeclaredField searches only the runtime class, which here declares
                // mChildFragmentManager, and the field is set to null. Either reflection exception
                // is rethrown unchecked.
                Field childFragmentManager = getClass().getDeclaredField("mChildFragmentManager");
                childFragmentManager.setAccessible(true);
                childFragmentManager.set(this, null);
            } catch (NoSuchFieldException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
