/*
 * Phone-number entry dialog that starts phone login. onViewCreated binds the field and button. It
 * then reads the arguments to decide three things: whether the back button shows, whether
 * cancelling finishes the activity and whether the bottom login icons appear. Tapping login cleans
 * the number, validates it with checkET and, if valid, passes it to the host as phone_code for the
 * LOGIN_PHONE_DYNAMIC dialog. Other clicks go to LoginIncludeView.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.ui.widget.LoginIncludeView;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils;

public class HomePageDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private Button mLoginBtn;
    private EditText mPhoneCodeEt;
    private View bottomView;
    private Bundle arguments;
    /**
     * Set from setOtherLoginIconState in onViewCreated; true hides the bottom area and moves the
     * phone field down.
     */
    private boolean isHiddenBottomView = false;
    /**
     * Read in onCancel to close the host activity together with the dialog.
     */
    private boolean isFinishActivity = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_4_0_dialog_homepage_login"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LoginIncludeView.getInstance().initTitleIncludeView(view, this);
        LoginIncludeView.getInstance().initBottomIncludeView(view, this);
        LoginIncludeView.getInstance().setBackTitle(ResourcesUtil.getString("mgp_acc_title_btn_login"));

        mPhoneCodeEt = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_homepage_login_phonecode_account_EditText"));
        mLoginBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_homepage_login_Button"));
        bottomView = view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_homepage_login_bottom"));

        mLoginBtn.setOnClickListener(this);
        AccountUtil.setEditTextListener(mPhoneCodeEt, 13);

        // With no arguments both flags keep their false defaults, so back stays visible and
        // cancelling leaves the activity running.
        arguments = getArguments();
        if (arguments != null) {
            isHiddenBottomView = LoginIncludeView.getInstance().setOtherLoginIconState(arguments);

            if (arguments.containsKey("homepage_view_type")) {
                String pageType = arguments.getString("homepage_view_type");
                // Only SWITCH_ACCOUNT keeps the back button and lets cancel leave the activity
                // open; any other type, or no type, hides back and finishes on cancel.
                if (pageType.equals("SWITCH_ACCOUNT")) {
                    isFinishActivity = false;
                } else {
                    LoginIncludeView.getInstance().setBackBtnHidden();
                    isFinishActivity = true;
                }
            } else {
                LoginIncludeView.getInstance().setBackBtnHidden();
                isFinishActivity = true;
            }
        }

        if (isHiddenBottomView) {
            bottomView.setVisibility(View.GONE);
            // The field's params are cast to LinearLayout ones and its top margin set to 137,
            // pushing it down while the bottom area is gone.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mPhoneCodeEt.getLayoutParams();
            param.topMargin = 137;
            mPhoneCodeEt.setLayoutParams(param);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // getActivity is checked since the fragment may be detached by the time cancel arrives.
        if (isFinishActivity && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_homepage_login_Button")) {

            AccountUtil.pageBtn(getContext(), "login", "login");

            // Spaces are removed anywhere, so " 123 456 " becomes "123456" before validation.
            String phoneCode = mPhoneCodeEt.getText().toString().trim().replace(" ", "");

            if (checkET(phoneCode)) {

                Bundle bundle = new Bundle();
                bundle.putString("phone_code", phoneCode);

                fragmentHandleAble.switchDialog("LOGIN_PHONE_DYNAMIC", bundle);
            }
        } else if(v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_include_title_back_ImageButton")){
            AccountUtil.pageBtn(getContext(), "login", "back");
            // Back only dismisses this dialog; dismiss does not trigger onCancel, so the activity
            // is not finished here.
            dismiss();
        } else {
            // Remaining clicks, from the title and bottom include views, go through
            // LoginIncludeView with false as the last flag.
            LoginIncludeView.setIncludeViewOnClick(getActivity(), v, "login", fragmentHandleAble, false);
        }
    }

    /**
     * Both failures show the same phone-number error toast; empty input is caught first, so
     * checkMobileNew only sees non-empty text.
     */
    private boolean checkET(String phoneCode) {

        if (TextUtils.isEmpty(phoneCode)) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_register_phone_num"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!SystemUtils.checkMobileNew(phoneCode)) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_register_phone_num"), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
}
