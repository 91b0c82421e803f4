/*
 * Shows the confirmation screen after a card payment. onCreateView inflates the layout and fills
 * the title and two prompt lines from string resources. The third line goes through formatTxt,
 * which colors the service phone number inside it. onResume hides the soft keyboard and resizes
 * the title view through NotchUtil. Tapping the button closes the hosting activity instead of
 * popping back.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.payment.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.utils.NotchUtil;
import com.ixraro.mgp.sdk.platform.utils.PlatformUtils;

public class PaymentSuccessFragment extends BaseFragment implements View.OnClickListener {
    private static final String TIME = "1～2";
    private static final String CTS_PHONE = "010-55550100";
    private static final String COLOR = "#3250A0";

    private TextView mTitle;

    private TextView mTxtTitleTV;//标题

    private Button mCommitBtn;
    private TextView mPromptTv1;
    private TextView mPromptTv2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourcesUtil.getLayout("mgp_payment_way_card_prompt"), container, false);
        // initTitle must run before initView, because initView writes text into mTxtTitleTV, which
        // initTitle looks up. Reversing the two calls would throw a NullPointerException.
        initTitle(view);
        initView(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        PlatformUtils.dissmisSoftInput(getActivity());
        // mTitle is null until onCreateView has run, and getContext() returns null once the
        // fragment is detached, so both are checked before resizing.
        if (mTitle != null && getContext() != null) {
            NotchUtil.setTitleViewHeight(getContext(), mTitle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initTitle(View view) {
        mTitle = (TextView) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt_title"));
        mTxtTitleTV = (TextView) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_txt_title"));
    }

    private void initView(View view) {
        mCommitBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt_btn"));
        mPromptTv1 = (TextView) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt_TextView1"));
        mPromptTv2 = (TextView) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt_TextView2"));
        mCommitBtn.setOnClickListener(this);
        mTxtTitleTV.setText(getString(ResourcesUtil.getString("mgp_payment_way_card_prompt_tv1")));
        mPromptTv1.setText(getString(ResourcesUtil.getString("mgp_payment_way_card_prompt_tv2")));
        // formatTxt colors the first occurrence of CTS_PHONE in the tv3 string. If that string
        // does not contain the number, formatTxt returns null and the view receives null.
        mPromptTv2.setText(formatTxt(getString(ResourcesUtil.getString("mgp_payment_way_card_prompt_tv3")), CTS_PHONE, COLOR));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("mgp_payment_way_card_prompt_btn")) {
            // Finishes the whole payment activity through the shared handler rather than returning
            // to an earlier fragment.
            CYPaymentActivity.getFragmentHandleAble().finishActivity();
        }
    }

    /**
     * Colors the first occurrence of replaceStr and returns a SpannableStringBuilder with the
     * whole base text; returns null when replaceStr is absent. Example: if replaceStr is 12
     * characters long and first appears at index 5, the span covers 5 to 17 (end exclusive).
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge uncolored.
     * Color.parseColor throws on a malformed color string.
     */
    private SpannableStringBuilder formatTxt(String baseTxt, String replaceStr, String fontColor) {
        String tempTxt = baseTxt;
        if (tempTxt.contains(replaceStr)) {
            int begin = tempTxt.indexOf(replaceStr);
            int end = begin + replaceStr.length();
            SpannableStringBuilder styledText = new SpannableStringBuilder(tempTxt);
            if (begin >= 0 && end >= 0) {
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor(fontColor)), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return styledText;
            } else {
                styledText = SpannableStringBuilder.valueOf(tempTxt);
                return styledText;
            }
        }
        return null;
    }

    private void setLayoutParms(View layout, Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT < 17) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        } else {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        }
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        ViewGroup.LayoutParams layoutParms = layout.getLayoutParams();
        layoutParms.height = height;
        layoutParms.width = width;
        layout.setLayoutParams(layoutParms);
    }


}
