/*
 * Collects a phone-card payment and sends it to the server. The user picks a card type in a radio
 * dialog, which sets mPayChannel and the prompt texts. The user then types the card number and
 * password, which a TextWatcher regroups into space-separated blocks of four. Tapping pay runs
 * checkET and then shows a confirmation dialog. Its positive button calls YeePay, which reads uid,
 * order_id and goods_price from the fragment arguments, strips the spaces, and calls
 * CyPayNetwork.phoneCardPay. YeePay also shows a loading dialog whose cancel aborts that request
 * by tag. A successful response is handed to the subclass through onPayResult.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.payment.network.CyPayNetwork;
import com.ixraro.mgp.sdk.mbi.payment.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.payment.ui.widget.PayLoadingDialog;
import com.ixraro.mgp.sdk.mbi.payment.utils.CYPayLog;
import com.ixraro.mgp.sdk.mbi.payment.utils.MyToast;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.utils.NotchUtil;
import com.ixraro.mgp.sdk.platform.utils.PlatformUtils;
import com.ixraro.mgp.sdk.security.CYSecurity;

/**
 * Subclasses supply onPayResult to react to the server's Boolean answer.
 */
public abstract class PhoneCardFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Channel codes stored in mPayChannel and sent as the channel argument of phoneCardPay.
     */
    private static final String SZX = "SZX";
    private static final String UINCOM = "UNICOM";
    private static final String TELECOM = "TELECOM";

    private View mTitle;
    private TextView mTitleTv;
    private ImageButton mBackIBtn;

    private TextView mSelectTv;
    private EditText mNumberEt;
    private EditText mPasswordEt;

    private Button mPay;

    private LinearLayout mPromptLl;
    private TextView mPromptTv1;
    private TextView mPromptTv2;
    private TextView mPromptTv3;
    private TextView mPromptTv4;
    private TextView mPromptTv5;
    private TextView mPromptTv6;
    private TextView mPromptTv7;

    private PayLoadingDialog loadingDialog;
    private Dialog mSelectDialog;
    private RadioGroup mRadioGroup;
    private RadioButton mCMCCRb;
    private RadioButton mUINCOMRb;
    private RadioButton mTELECOMRb;

    private AlertDialog.Builder mAlertDialog;

    /**
     * Null until a radio button in the select dialog is tapped. Only those same branches give
     * mSelectTv text, so checkET's empty-text check on mSelectTv also guards this value.
     */
    private String mPayChannel = null;

    private Bundle mBundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_payment_way_card"), container, false);
        initTitle(view);
        initView(view);
        // All three dialogs are built before the listener calls below, since those calls
        // dereference the radio buttons and dialogs these methods create.
        initWaitingDialog();
        initAlertDialog();
        initSelectDialog();

        mBackIBtn.setOnClickListener(this);
        mSelectTv.setOnClickListener(this);
        mPay.setOnClickListener(this);
        mCMCCRb.setOnClickListener(this);
        mUINCOMRb.setOnClickListener(this);
        mTELECOMRb.setOnClickListener(this);
        // The card-type dialog can be dismissed by back or an outside tap, which leaves the
        // previous choice unchanged. The confirmation dialog can only be closed with its buttons.
        mSelectDialog.setCanceledOnTouchOutside(true);
        mSelectDialog.setCancelable(true);
        mAlertDialog.setCancelable(false);
        // The limits 24 and 26 are used by the watcher only to decide whether to restore the
        // cursor after reformatting.
        setEditTextListener(mNumberEt, 24);
        setEditTextListener(mPasswordEt, 26);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        PlatformUtils.dissmisSoftInput(getActivity());
    }

    /**
     * Called from the network success callback with the server's Boolean result. Failures reach
     * the user as a toast instead.
     */
    public abstract void onPayResult(final boolean result);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both dialogs were created in onCreateView and are closed here so neither window stays
        // shown after the fragment is destroyed. The loading dialog may still be up if a request
        // is pending.
        mSelectDialog.dismiss();
        loadingDialog.dismiss();
        CYPayLog.e("onDestroy");
    }

    private void initTitle(View view) {
        mTitle = view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_title"));
        mTitleTv = (TextView) mTitle.findViewById(ResourcesUtil.getId("mgp_title_tv"));
        mTitleTv.setText(ResourcesUtil.getString("mgp_title_tv_payment_way_phone_card"));
        mBackIBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
        NotchUtil.setTitleViewHeight(getContext(), mTitle);
        NotchUtil.setTitleLeftButtonMargins(getContext(), mBackIBtn, 60, 40);
    }

    private void initView(View view) {
        mSelectTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_select_TextView"));
        mSelectTv.setHint(ResourcesUtil.getString("mgp_payment_way_card_select1_tv"));
        mNumberEt = (EditText) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_number_EditText"));
        mPasswordEt = (EditText) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_Password_EditText"));
        mPay = (Button) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_pay_Button"));
        mPromptLl = (LinearLayout) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt_LinearLayout"));
        mPromptTv1 = (TextView) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt2_TextView1"));
        mPromptTv2 = (TextView) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt2_TextView2"));
        mPromptTv3 = (TextView) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt2_TextView3"));
        mPromptTv4 = (TextView) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt2_TextView4"));
        mPromptTv5 = (TextView) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt2_TextView5"));
        mPromptTv6 = (TextView) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt2_TextView6"));
        mPromptTv7 = (TextView) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt2_TextView7"));
    }

    private void initWaitingDialog() {
        loadingDialog = new PayLoadingDialog(getActivity());
        // One loading dialog is built per view creation and reused for every payment attempt.
        loadingDialog.setTitle(getActivity().getString(ResourcesUtil.getString("mgp_paying")));
    }

    private void initAlertDialog() {
        // Only the Builder is kept. Each mAlertDialog.show() creates and shows a fresh AlertDialog
        // with these buttons.
        mAlertDialog = new AlertDialog.Builder(getActivity());
        mAlertDialog.setTitle(getActivity().getString(ResourcesUtil.getString("mgp_payment_way_card_dialog_title")));
        mAlertDialog.setMessage(getActivity().getString(ResourcesUtil.getString("mgp_payment_way_card_dialog_message")));
        mAlertDialog.setPositiveButton(getActivity().getString(ResourcesUtil.getString("mgp_payment_way_card_dialog_commit")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The payment request starts only here, after the user confirms.
                YeePay();
            }
        });
        mAlertDialog.setNegativeButton(getActivity().getString(ResourcesUtil.getString("mgp_payment_way_card_dialog_cannel")), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    private void initSelectDialog() {
        // The radio buttons live inside this dialog's layout. Their click listeners point at this
        // fragment, so onClick receives their ids too.
        mSelectDialog = new Dialog(getActivity(), ResourcesUtil.getStyle("mgp_onlineserver_custom_dialog_style"));
        mSelectDialog.setContentView(ResourcesUtil.getLayout("mgp_sdk_2_0_payment_way_phone_card_dialog"));
        mRadioGroup = (RadioGroup) mSelectDialog.findViewById(ResourcesUtil.getId("mgp_payment_way_phone_card_RadioGroup"));
        mCMCCRb = (RadioButton) mRadioGroup.findViewById(ResourcesUtil.getId("mgp_payment_way_phone_card_RadioButton1"));
        mUINCOMRb = (RadioButton) mRadioGroup.findViewById(ResourcesUtil.getId("mgp_payment_way_phone_card_RadioButton2"));
        mTELECOMRb = (RadioButton) mRadioGroup.findViewById(ResourcesUtil.getId("mgp_payment_way_phone_card_RadioButton3"));
    }

    /**
     * Dispatches on view id across the fragment layout and the select dialog's radio buttons.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")) {//返回
            CYPaymentActivity.getFragmentHandleAble().popup();
        } else if (v.getId() == ResourcesUtil.getId("mgp_payment_way_card_select_TextView")) {
            showSelectDialog();
        } else if (v.getId() == ResourcesUtil.getId("mgp_payment_way_card_pay_Button")) {
            // checkET shows its own toast on failure, so the log line is the only other effect of
            // that branch.
            if (checkET()) {
                CYPayLog.d("电话卡支付");
                mAlertDialog.show();
            } else {
                CYPayLog.d("电话卡输入参数不完整");
            }
        } else if (v.getId() == ResourcesUtil.getId("mgp_payment_way_phone_card_RadioButton1")) {
            // Each radio branch does the same five steps for its channel: record the code, show
            // the card name, fill the prompts, reveal the prompt block, and close the dialog.
            mPayChannel = SZX;
            mSelectTv.setText(ResourcesUtil.getString("mgp_payment_way_card_phone1"));
            setPromptTv(SZX);
            mPromptLl.setVisibility(View.VISIBLE);
            dismissSelectDialog();
        } else if (v.getId() == ResourcesUtil.getId("mgp_payment_way_phone_card_RadioButton2")) {
            mPayChannel = UINCOM;
            mSelectTv.setText(ResourcesUtil.getString("mgp_payment_way_card_phone2"));
            setPromptTv(UINCOM);
            mPromptLl.setVisibility(View.VISIBLE);
            dismissSelectDialog();
        } else if (v.getId() == ResourcesUtil.getId("mgp_payment_way_phone_card_RadioButton3")) {
            mPayChannel = TELECOM;
            mSelectTv.setText(ResourcesUtil.getString("mgp_payment_way_card_phone3"));
            setPromptTv(TELECOM);
            mPromptLl.setVisibility(View.VISIBLE);
            dismissSelectDialog();
        }
    }

    private void showSelectDialog() {
        if (mSelectDialog != null) {
            mSelectDialog.show();
        }
    }

    private void dismissSelectDialog() {
        // isShowing is checked so that dismiss is called only while the dialog is on screen.
        if (mSelectDialog.isShowing()) {
            mSelectDialog.dismiss();
        }
    }

    /**
     * Checks in order, stopping at the first failure with a toast: a card type is chosen, number
     * and password are non-empty, the number has at least 12 characters, and the password has at
     * least 9. Spaces inserted by the watcher count toward these lengths. For example, ten typed
     * digits displayed as "1234 5678 90" are 12 characters and pass.
     */
    private boolean checkET() {
        if (TextUtils.isEmpty(mSelectTv.getText())) {
            MyToast.showToast(getActivity(), getActivity().getString(ResourcesUtil.getString("mgp_payment_way_card_phone_null_toast")));
            return false;
        } else if (TextUtils.isEmpty(mNumberEt.getText())) {
            MyToast.showToast(getActivity(), getActivity().getString(ResourcesUtil.getString("mgp_payment_way_card_number_null_toast")));
            return false;
        } else if (TextUtils.isEmpty(mPasswordEt.getText())) {
            MyToast.showToast(getActivity(), getActivity().getString(ResourcesUtil.getString("mgp_payment_way_card_password_null_toast")));
            return false;
        } else if (mNumberEt.getText().length() < 12) {
            MyToast.showToast(getActivity(), getActivity().getString(ResourcesUtil.getString("mgp_payment_way_card_number_error_toast")));
            return false;
        } else if (mPasswordEt.getText().length() < 9) {
            MyToast.showToast(getActivity(), getActivity().getString(ResourcesUtil.getString("mgp_payment_way_card_password_error_toast")));
            return false;
        }
        return true;
    }

    private String desPassword(String pas) {
        String string = null;
        try {
            string = CYSecurity.getInstance().encrypt(pas);
        } catch (Exception e) {
            CYPayLog.e(e);
        }
        return string;
    }

    /**
     * Fills up to seven prompt rows: SZX uses all seven, UNICOM two and TELECOM three. Rows a
     * channel does not use are blanked so text from an earlier choice does not remain.
     */
    private void setPromptTv(String type) {
        if (SZX.equals(type)) {
            mPromptTv1.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_szx_tv1"));
            mPromptTv2.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_szx_tv2"));
            mPromptTv3.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_szx_tv3"));
            mPromptTv4.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_szx_tv4"));
            mPromptTv5.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_szx_tv5"));
            mPromptTv6.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_szx_tv6"));
            mPromptTv7.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_szx_tv7"));
        } else if (UINCOM.equals(type)) {
            mPromptTv1.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_unicom_tv1"));
            mPromptTv2.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_unicom_tv2"));
            mPromptTv3.setText("");
            mPromptTv4.setText("");
            mPromptTv5.setText("");
            mPromptTv6.setText("");
            mPromptTv7.setText("");
        } else if (TELECOM.equals(type)) {
            mPromptTv1.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_telecom_tv1"));
            mPromptTv2.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_telecom_tv2"));
            mPromptTv3.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_telecom_tv3"));
            mPromptTv4.setText("");
            mPromptTv5.setText("");
            mPromptTv6.setText("");
            mPromptTv7.setText("");
        }
    }

    /**
     * Reformats the field after each edit into blocks of four characters separated by single
     * spaces, keeping the cursor beside the character just typed.
     */
    private void setEditTextListener(EditText et, int length) {
        final int maxLength = length;
        final EditText editText = et;
        et.addTextChangedListener(new TextWatcher() {

            // Text length captured in beforeTextChanged, compared with onTextLength to skip edits
            // that do not change length.
            int beforeTextLength = 0;
            int onTextLength = 0;
            // Set when an edit needs reformatting. It stays true while afterTextChanged calls
            // setText, which lets the nested onTextChanged recognise and ignore the watcher's own
            // change.
            boolean isChanged = false;

            int location = 0;// 记录光标的位置

            private char[] tempChar;

            // Holds the current text. It is cleared in beforeTextChanged and refilled in
            // onTextChanged, so it never accumulates across edits.
            private StringBuffer buffer = new StringBuffer();

            // Number of spaces before the edit, used to shift the cursor by the spaces
            // reformatting adds.
            int konggeNumberB = 0;


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // Skips reformatting when the length is unchanged, when the text has at most 3
                // characters (the first space goes at index 4), or when this call comes from the
                // watcher's own setText. The last case also resets the flag.
                if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;

                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ')
                        konggeNumberB++;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (isChanged) {
                    // Cursor position after the user's edit, read before setText replaces the
                    // text.
                    location = editText.getSelectionEnd();
                    int index = 0;
                    // Removes every space. The index advances only when nothing was deleted, so
                    // runs of adjacent spaces are fully removed.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    while (index < buffer.length()) {
                        // Because each insertion shifts later characters right, spaces at 4, 9,
                        // 14, 19 and 24 fall after every four digits: "12345678" becomes "1234
                        // 5678". No more than five spaces are inserted.
                        if (index == 4 || index == 9 || index == 14 || index == 19 || index == 24) {
                            konggeNumberC++;
                            buffer.insert(index, ' ');
                        }
                        index++;
                    }

                    // Example: "1234" (0 spaces) plus a typed "5" gives cursor 5 and text "1234 5"
                    // (1 space), so the cursor moves to 6, after the 5. When spaces decrease, the
                    // cursor is not moved left.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Clamps the cursor into 0 to the text length so setSelection receives a valid
                    // index.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    editText.setText(str);

                    // When the formatted text exceeds maxLength, the cursor is left wherever
                    // setText put it.
                    if (str.length() <= maxLength) {
                        Selection.setSelection(editText.getText(), location);
                    }
                    // Cleared only after the nested callbacks from setText have run, so they saw
                    // the flag set.
                    isChanged = false;
                }
            }
        });
    }

    //易宝支付
    private void YeePay() {
        // The fragment arguments must carry uid, order_id and goods_price. A missing key yields
        // null for that value.
        mBundle = getArguments();
        String uid = mBundle.getString("uid");
        String orderId = mBundle.getString("order_id");
        String goodsPrice = mBundle.getString("goods_price");
        // Strips the display spaces, so "1234 5678 9012" is sent as "123456789012".
        String cardAccount = mNumberEt.getText().toString().replace(" ", "");
        String cardPwd = mPasswordEt.getText().toString().replace(" ", "");

        // phoneCardPay returns a tag that identifies this request, kept so the loading dialog can
        // cancel it.
        final String requestTag = CyPayNetwork.getInstance().phoneCardPay(uid, goodsPrice, orderId,
                cardAccount, cardPwd, mPayChannel,
                new CyPayNetwork.OnRequestListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        onPayResult(result);
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        // getActivity() is null once the fragment is detached, so the error toast
                        // is skipped then.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The loading dialog is closed in onFinish rather than in onSuccess or
                        // onFailed.
                        loadingDialog.dismiss();
                    }
                });
        // The dialog is shown after the request is issued. The cancel listener set next cancels
        // the request by its tag.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        loadingDialog.setOnLoadingListener(new PayLoadingDialog.OnLoadingListener() {
            @Override
            public void onCancel() {
                CyPayNetwork.getInstance().cannelRequest(requestTag);
            }
        });
    }

}
