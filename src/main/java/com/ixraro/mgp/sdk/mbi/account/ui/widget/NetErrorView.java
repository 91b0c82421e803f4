/*
 * Builds in code a network-error screen: a vertical, centered column holding a picture, two
 * single-line hint texts and a refresh button, added top to bottom in that order. Both
 * constructors run init, which calls one helper per child. Each helper looks up its drawable,
 * color, size, margin or string by resource name through ResourcesUtil and then appends the child.
 * Only the button is kept in a field, so callers reach it through getRefreshBtn or getRefreshBtnId
 * to attach click handling; the view sets no listener itself.
 */
package com.ixraro.mgp.sdk.mbi.account.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;

/**
 * 描述：网络异常加载view
 */
public class NetErrorView extends LinearLayout {

	private Context mContext;
	private static final int MAX_FONT_SIZE = 24;
	private static final int SMALL_FONT_SIZE = 18;
	/**
	 * Assigned by initRefreshBtn during construction, so it is non-null once either constructor
	 * returns and both getters below can rely on it.
	 */
	private Button mRefreshBtn;

	public NetErrorView(Context context) {
		super(context);
		init(context);
		mContext = context;
	}

	public NetErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		mContext = context;
	}

	private void init(Context context) {
		// CENTER on a vertical LinearLayout centers each child horizontally and the whole stack
		// vertically within the view's height.
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL);

		/*******************************大脸图*******************************/
		initImageView(context);

		/*******************************TextView*******************************/
		initFirstTV(context);
		initSecondTV(context);

		/*******************************refresh button*******************************/
		initRefreshBtn(context);
	}

	private void initImageView(Context context) {
		ImageView iv = new ImageView(context);
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(params);
		iv.setScaleType(ScaleType.FIT_CENTER);
		// With WRAP_CONTENT, adjusting the bounds makes the view follow the drawable's aspect
		// ratio instead of leaving empty space around the scaled picture.
		iv.setAdjustViewBounds(true);
		iv.setImageResource(ResourcesUtil.getDrawable("mgp_common_net_error_pic"));
		addView(iv);
	}
	private void initFirstTV(Context context) {
		TextView tv = new TextView(context);
		tv.setTextColor(getResources().getColor(ResourcesUtil.getColor("mgp_acc_net_error_tv_color1")));
		// COMPLEX_UNIT_PX is used because getDimension already returns pixels; the default sp unit
		// would scale the value a second time.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(ResourcesUtil.getDimen("mgp_acc_sdk_2_0_text_size_F32")));
		tv.setSingleLine(true);
		tv.setText(ResourcesUtil.getString("mgp_sdk_2_0_net_error_hint1"));
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// getDimensionPixelOffset truncates the dimension to whole pixels, the int a margin needs.
		params.topMargin = getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_acc_net_error_tv1_margin_top"));
		tv.setLayoutParams(params);
		addView(tv);
	}

	private void initSecondTV(Context context) {
		TextView tv = new TextView(context);
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_acc_net_error_tv2_margin_top"));
		tv.setLayoutParams(params);
		tv.setTextColor(getResources().getColor(ResourcesUtil.getColor("mgp_acc_net_error_tv_color1")));
		// Same color resource as the first line, but a different text-size resource.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(ResourcesUtil.getDimen("mgp_acc_sdk_2_0_text_size_F24")));
		tv.setSingleLine(true);
		tv.setText(ResourcesUtil.getString("mgp_sdk_2_0_net_error_hint2"));
		addView(tv);
	}

	private void initRefreshBtn(Context context) {
		mRefreshBtn = new Button(context);
		// The id comes from a named id resource, so click handlers can compare a clicked view's id
		// with getRefreshBtnId.
		mRefreshBtn.setId(ResourcesUtil.getId("mgp_net_error_refresh_btn_id"));
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_acc_net_error_btn_margin_top"));
		mRefreshBtn.setLayoutParams(params);
		// Left and right share one dimension and top and bottom another, giving symmetric padding.
		mRefreshBtn.setPadding(getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_acc_net_error_btn_padding_left_right")), 
				getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_acc_net_error_btn_padding_top_bottom")), 
				getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_acc_net_error_btn_padding_left_right")), 
				getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_acc_net_error_btn_padding_top_bottom")));
		mRefreshBtn.setBackgroundResource(ResourcesUtil.getDrawable("mgp_confirm_btn_xbg"));
		mRefreshBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(ResourcesUtil.getDimen("mgp_acc_sdk_2_0_text_size_F32")));
		mRefreshBtn.setText(ResourcesUtil.getString("mgp_sdk_2_0_refresh"));
		addView(mRefreshBtn);
	}

	public Button getRefreshBtn() {
		return mRefreshBtn;
	}

	public int getRefreshBtnId() {
		return mRefreshBtn.getId();
	}
}
