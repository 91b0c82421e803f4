/*
 * Collects an activation code from the user and verifies it over the network for the uid passed in
 * the fragment arguments. The commit button trims the input and rejects empty text with a toast.
 * It then starts a verification request and shows a cancellable loading dialog; cancelling that
 * dialog cancels the request through the label the request call returned. A true result reports a
 * successful login to the host through fragmentHandleAble, using the uid, token and account from
 * the arguments. A false result or a failure shows a toast and lets the user try again, and the
 * back button only dismisses this dialog while the close button and cancelling finish the host
 * activity.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.ixraro.mgp.sdk.mbi.account.config.CYAccountConfig;
import com.ixraro.mgp.sdk.mbi.account.interfaces.NoDoubleClickListener;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountLog;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;

/**
 * 作用：激活码输入Fragment
 */

public class ActivateCodeDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    private ImageButton mBackBtn,mCloseBtn;
    private EditText mActivateCodeET;
    /**
     * Holds the trimmed text that checkET last read; the verification request sends this value, so
     * checkET has to run before the request is built.
     */
    private String mActivateCodeStr;
    private Button mCommitBtn;
    private TextView mNotCodeTv;
    /**
     * A verified code sets this to 1 and a failure or false result resets it to 0; while it is not 0 the
     * commit button does nothing.
     */
    private int requstCount=0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_activate_code"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBackBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_activate_code_back_ImageButton"));
        mCloseBtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_activate_code_close_ImageButton"));
        mActivateCodeET = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_activate_code_EditText"));
        mCommitBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_activate_code_commit_Button"));
        mNotCodeTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_activate_code_notcode_TextView"));

        mBackBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);

        // The commit button is handled here through NoDoubleClickListener rather than through
        // onClick, which is why its id is not matched in onClick.
        mCommitBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {

                AccountLog.e("activatecode","activatecode1 "+requstCount);
                // Blocks new verification requests once the code has been verified.
                if(requstCount!=0){
                    return;
                }
                AccountLog.e("activatecode","activatecode2 "+requstCount);

                // getArguments() is dereferenced without a check, so the fragment must have been
                // given an arguments bundle before commit is tapped.
                String uid= getArguments().getString("uid");
                String token = getArguments().getString("token");
                String mAccount = getArguments().getString("account");

                if(checkET()){
                    String lable = CyNetwork.getInstance().requestUserActivateCodeVerify(uid, mActivateCodeStr, new CyNetwork.OnRequestListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean tResult) {
                            AccountLog.e("activatecode","activatecode3 "+requstCount);
                            // The flag is set before the result is checked, so a true result keeps
                            // later clicks blocked and only the false branch below puts it back to
                            // 0.
                            requstCount=1;
                            if (tResult) {
                                String str = getString(ResourcesUtil.getString("mgp_sdk_2_0_activate_code_str_4"));
                                // The last argument is whatever login type CYAccountConfig returns
                                // after being given the account string.
                                fragmentHandleAble.handleLoginResult(true,str,uid,token,mAccount, CYAccountConfig.getInstance().setLoginType(mAccount));

                            } else {// 不能激活（服务器异常）
                                requstCount=0;
                                Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_common_server"), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailed(String errormessage) {
                            requstCount=0;
                            Toast.makeText(getContext(), errormessage, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinish() {
                            // Closes the loading dialog that was opened right after the request
                            // started.
                            fragmentHandleAble.dismissLoading();
                        }
                    });
                    // The loading dialog is shown only after the request call returns, because its
                    // cancel callback needs the label that call produced.
                    fragmentHandleAble.showLoading(null, new LoadingDialogFragment.OnCancelListener() {
                        @Override
                        public void onCancel() {
                            CyNetwork.getInstance().cannelRequest(lable);
                        }
                    });
                }

            }
        });
        mNotCodeTv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        getArguments().getString("uid");
        String token = getArguments().getString("token");
        getArguments().getString("account");
        String appkey = getArguments().getString("appKey");
        if(v.getId()==(ResourcesUtil.getId("mgp_sdk_2_0_activate_code_back_ImageButton"))){
            // Back closes only this dialog and leaves the host activity running.
            dismiss();
        }else if(v.getId()==ResourcesUtil.getId("mgp_sdk_2_0_activate_code_close_ImageButton")){
            fragmentHandleAble.finishActivity();
        }else if(v.getId()==ResourcesUtil.getId("mgp_sdk_2_0_activate_code_notcode_TextView")){
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The page address is the base constant followed by appKey and token as two path
                // segments, so appKey K and token T give base/K/T. Any exception from starting the
                // viewer, such as no app handling the link, is caught and only logged.
                intent.setData(Uri.parse(Contants.WEB.CNENGYOU_ACTIVATE_CODE+"/"+appkey+"/"+token));
                startActivity(intent);
            } catch (Exception e) {
                AccountLog.e(e);
            }
        }
    }


    private boolean checkET() {
        // Leading and trailing whitespace is removed, so input made only of spaces counts as empty
        // and is rejected.
        mActivateCodeStr = mActivateCodeET.getText().toString().trim();

        if (TextUtils.isEmpty(mActivateCodeStr)) {
            Toast.makeText(getContext(), ResourcesUtil.getString("mgp_sdk_2_0_error_activate_code"), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling this dialog, for example with the back key, ends the whole host activity
        // rather than only closing the dialog.
        fragmentHandleAble.finishActivity();
    }
}
