/*
 * Phone-number registration page: it groups typed digits with spaces, checks the number when the
 * commit button is tapped and asks CyNetwork to send a verification code. A success passes the
 * number, with spaces removed, to the abstract onPhoneCodeSuccess so the hosting class decides
 * what follows. Failure text is stored in a field and shown as a toast through a Handler.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;

/**
 * 手机注册 Fragment
 */
public abstract class RegisterForPhoneFragment extends Fragment implements View.OnClickListener{

    /**
     * 获取验证码失败
     */
    private static final int GETAUTH_CODE_FAIL = 1000;

    /**
     * 电话号码的最少位数
     */
    private static final int NUM_MIN = 11;

    /**
     * 当前上下文
     */
    private Context mContext;

    /**
     * "获取短信验证码"按钮
     */
    private Button btn_commit;

    /**
     * 电话号码 EditText
     */
    private EditText et_phoneNum;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires an Activity context; onViewCreated falls back to getActivity() if this
        // was never set.
        mContext = (Activity)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_register_for_phone"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(mContext == null) {
            mContext = getActivity();
        }
        et_phoneNum = (EditText) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_for_phone_num_EditText"));
        btn_commit = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_register_for_phone_commit_Button"));
        btn_commit.setOnClickListener(this);
        // 13 is 11 digits plus the two spaces the formatter inserts, so "13812345678" becomes "138
        // 1234 5678".
        setEditTextListener(et_phoneNum,13);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_2_0_register_for_phone_commit_Button")) {
            // The event is logged before validation, so taps with a bad number are counted too.
            AccountUtil.pageBtn(mContext, "cymobile_phone_register", "get_verification");
            if (checkET()) {
                getAuthCodeFromServer();
            }
        }
    }

    /**
     * 检查电话号码输入框是否有误
     */
    private boolean checkET() {
        // Spaces are removed before checking, so the formatted "138 1234 5678" counts as 11
        // characters; only emptiness and the 11-character minimum are checked, and both failures
        // show the same message.
        String phoneNum = et_phoneNum.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(mContext, ResourcesUtil.getString("mgp_sdk_2_0_error_register_phone_num"), Toast.LENGTH_SHORT).show();
            return false;
        } else if (phoneNum.length() < NUM_MIN) {
            Toast.makeText(mContext, ResourcesUtil.getString("mgp_sdk_2_0_error_register_phone_num"), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Written by the failure callback and read by the handler just after, so the toast shows the
     * most recent failure text.
     */
    private String mMessage = null;

    /**
     * 显示获取验证码失败的提示
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The failure is posted to the handler, so the toast runs on the thread that created
            // this fragment whatever thread onFailed arrives on, and it is skipped if no context
            // was kept.
            switch (msg.what) {
                case GETAUTH_CODE_FAIL:
                    if(mContext != null)
                        Toast.makeText(mContext, mMessage, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 从服务器来获取验证码
     */
    private void getAuthCodeFromServer() {
       // Final so the callback reports exactly the spaceless number that was sent.
       final String phoneNum = et_phoneNum.getText().toString().trim().replace(" ", "");
        CyNetwork.getInstance().requestAccountGetAuthCode(phoneNum, new CyNetwork.OnRequestListener<String>() {
            @Override
            public void onSuccess(String model) {
                // The response body is ignored; only the sent number goes to the subclass.
                onPhoneCodeSuccess(phoneNum);
            }

            @Override
            public void onFailed(String message) {
                mMessage = message;
                mHandler.sendEmptyMessage(GETAUTH_CODE_FAIL);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * beforeTextChanged records the old length and space count and clears the buffer,
     * onTextChanged copies the new text in, and afterTextChanged strips and re-inserts the spaces
     * and rewrites the field.
     */
    private void setEditTextListener(final EditText editText, final int maxLength) {
        editText.addTextChangedListener(new TextWatcher() {
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;
            int location = 0;
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // Text of one or two characters is never reformatted. The flag toggles because
                // setText in afterTextChanged re-enters this watcher: the nested onTextChanged
                // either sees a changed length and flips true to false, or an equal length and
                // sets false, so the nested afterTextChanged does nothing.
                if (onTextLength != beforeTextLength && onTextLength > 2) {
                    if (!isChanged) {
                        isChanged = true;
                    } else {
                        isChanged = false;
                    }
                } else {
                    isChanged = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = editText.getSelectionEnd();
                    int index = 0;
                    // All spaces are dropped first, so pasted or hand-typed spaces never end up in
                    // odd positions.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);//删除字符下标的字符
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;//空格数量
                    while (index < buffer.length()) {
                        // Each insertion moves the later digits right, so indexes 3 and 8 give
                        // groups of 3, 4 and 4: eight digits "13812345" become "138 1234 5".
                        if (index == 3 || index == 8) {//在下标3和8处插入空格
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // Example: with "138 1234" shown (one space), typing "5" at the end leaves the
                    // cursor at 9; reformatting gives "138 1234 5" with two spaces, so it moves to
                    // 10. Deleting never moves it back, which is why the clamp below exists.
                    if (konggeNumberC > konggeNumberB) {//光标随新增的空格后移
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Keeps the cursor inside the rewritten text after deletions or when it was
                    // shifted past the end.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    editText.setText(str);
                    // The cursor is restored only while the text fits the maximum length.
                    if (str.length() <= maxLength) {
                        Selection.setSelection(editText.getText(), location);
                    }
                    isChanged = false;
                }
            }
        });
    }

    /**
     * Called from the network success callback with the spaceless number that was sent.
     */
    abstract void onPhoneCodeSuccess(String phoneNum);
}
