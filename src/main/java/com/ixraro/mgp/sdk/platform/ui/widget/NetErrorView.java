/*
 * Builds a full network-error screen entirely in code, with no layout file: a vertical, centered
 * LinearLayout holding an image, a large hint line, a smaller hint line and a refresh button,
 * stacked top to bottom in the order init adds them. Every drawable, color, dimension, string and
 * id is looked up by name through ResourcesUtil and then read from this view's Resources. Both
 * constructors run the same init, so the view looks the same whether it is created in code or
 * inflated from XML. Only the button is kept, so a host can attach a click listener through
 * getRefreshBtn or match clicks against getRefreshBtnId.
 */
package com.ixraro.mgp.sdk.platform.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;

/**
 * 网络错误页面
 */
public class NetErrorView extends LinearLayout{

    /**
     * The only child kept after construction; the image and both texts are added and then dropped,
     * so changing them later means walking the children.
     */
    private Button mRefreshBtn;

    public NetErrorView(Context context) {
        super(context);
        init(context);
    }

    public NetErrorView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    /**
     * Called from both constructors; the four add calls below decide the vertical order of the
     * children, so reordering them reorders the screen.
     */
    private void init(Context context) {

        // 对齐方式
        setGravity(Gravity.CENTER);

        // 竖直排列Layout
        setOrientation(LinearLayout.VERTICAL);

        initImageView(context);

        initFirstTV(context);

        initSecondTV(context);

        initRefreshBtn(context);
    }

    /**
     * 初始化图片
     * @param context
     */
    private void initImageView(Context context) {
        ImageView mNetErrorIm = new ImageView(context);
        // WRAP_CONTENT together with adjustViewBounds and FIT_CENTER keeps the image at the
        // drawable's own size and aspect ratio instead of stretching it.
        mNetErrorIm.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mNetErrorIm.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mNetErrorIm.setAdjustViewBounds(true);
        mNetErrorIm.setImageResource(ResourcesUtil.getDrawable("mgp_common_net_error_pic"));
        addView(mNetErrorIm);
    }

    /**
     * 初始化第一个TextView
     * @param context
     */
    private void initFirstTV(Context context) {

        TextView mNetErrorTv1 = new TextView(context);
        mNetErrorTv1.setTextColor(getResources().getColor(ResourcesUtil.getColor("mgp_net_error_tv_color1")));
        // getDimension already returns pixels for the current density, so the size is passed as
        // COMPLEX_UNIT_PX to avoid scaling it a second time; the other text sizes here follow the
        // same rule.
        mNetErrorTv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(ResourcesUtil.getDimen("mgp_text_max")));
        mNetErrorTv1.setSingleLine(true);
        mNetErrorTv1.setText(ResourcesUtil.getString("mgp_net_error_hint1"));

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // getDimensionPixelOffset truncates the dimension to whole pixels; each top margin sets
        // the gap between a child and the one above it.
        params.topMargin = getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_net_error_tv1_margin_top"));
        mNetErrorTv1.setLayoutParams(params);
        addView(mNetErrorTv1);
    }

    /**
     * 初始化第二个TextView
     * @param context
     */
    private void initSecondTV(Context context) {

        TextView mNetErrorTv2 = new TextView(context);

        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_net_error_tv2_margin_top"));
        mNetErrorTv2.setLayoutParams(params);
        mNetErrorTv2.setTextColor(getResources().getColor(ResourcesUtil.getColor("mgp_net_error_tv_color1")));
        mNetErrorTv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(ResourcesUtil.getDimen("mgp_text_small")));
        mNetErrorTv2.setSingleLine(true);
        mNetErrorTv2.setText(ResourcesUtil.getString("mgp_net_error_hint2"));
        addView(mNetErrorTv2);
    }

    /**
     * 初始化刷新按钮
     * @param context
     */
    private void initRefreshBtn(Context context) {

        mRefreshBtn = new Button(context);
        // An id taken from resources lets a shared click handler tell this button apart by
        // comparing view ids; getRefreshBtnId returns this same value.
        mRefreshBtn.setId(ResourcesUtil.getId("mgp_net_error_refresh_btn_id"));

        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_net_error_btn_margin_top"));
        mRefreshBtn.setLayoutParams(params);
        // Left and right share one dimension and top and bottom share another, so the padding is
        // always symmetric.
        mRefreshBtn.setPadding(
                getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_net_error_btn_padding_left_right")),
                getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_net_error_btn_padding_top_bottom")),
                getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_net_error_btn_padding_left_right")),
                getResources().getDimensionPixelOffset(ResourcesUtil.getDimen("mgp_net_error_btn_padding_top_bottom")));
        mRefreshBtn.setBackgroundResource( ResourcesUtil.getDrawable("mgp_confirm_btn_xbg"));
        mRefreshBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(ResourcesUtil
                .getDimen("mgp_text_max")));
        // Loaded as a ColorStateList so that a selector resource can change the text color with
        // the button's state, such as pressed.
        ColorStateList mButtonColor = getResources().getColorStateList( ResourcesUtil.getColor("mgp_refresh_btn_text_xbg"));
        mRefreshBtn.setTextColor(mButtonColor);
        mRefreshBtn.setText( ResourcesUtil.getString("mgp_refresh"));
        addView(mRefreshBtn);
    }

    public Button getRefreshBtn() {
        return mRefreshBtn;
    }

    public int getRefreshBtnId() {
        return mRefreshBtn.getId();
    }
}
