/*
 * Shows a full-screen dialog listing the player's past payment orders, fetched from NetCenter ten
 * at a time. onCreate sets window flags and then builds the view in onCreateView, which finds the
 * views, adds notch and inset handling, then calls initData to bind an adapter over the shared
 * mData list and fire the first request, and initEvent to wire bottom-load, pull-down refresh and
 * button clicks. All fetching goes through requestOrderList: the mLoading flag allows one request
 * at a time, and mPageNo holds the next page to ask for. The response callbacks switch between the
 * list, the empty layout and the network-error view depending on whether mData holds anything.
 */
package com.ixraro.mgp.sdk.platform.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.platform.ui.adapter.OrderAdapter;
import com.ixraro.mgp.sdk.platform.ui.entity.OrderItem;
import com.ixraro.mgp.sdk.platform.ui.entity.OrderList;
import com.ixraro.mgp.sdk.platform.ui.widget.MGPDropDownListView;
import com.ixraro.mgp.sdk.platform.ui.widget.NetErrorView;
import com.ixraro.mgp.sdk.platform.ui.widget.WaitingDialog;
import com.ixraro.mgp.sdk.platform.utils.NotchUtil;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.PlatformUtils;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 4.0换皮充值历史记录页面
 */
public class PayHistoryDialog extends Dialog implements View.OnClickListener{

    /**
     * Sent with every history request to identify the game.
     */
    private final GameInfo mGameInfo;
    private View mTitle;
    private TextView mTitleTv;
    private ImageButton mBackIBtn;

    private MGPDropDownListView mListView;
    private List<OrderItem> mData;
    private OrderAdapter mAdapter;

    /**
     * Next page to request; starts at 1, goes up by one after each successful page and is reset to
     * 1 by pull-down refresh or the error view's refresh button.
     */
    private int mPageNo = 1;

    /**
     * True from sending a request until its onSuccess or onFailed runs; requestOrderList refuses
     * new requests while it is set.
     */
    private boolean mLoading;
    private WaitingDialog mWaitingDialog;

    private LinearLayout mEmptyLL;
    private ImageView mEmptyIV;
    private TextView mEmptyTV;

    private NetErrorView mNetErrorView;
    private Button mRefreshBtn;

    /**
     * 分割线
     */
    private TextView mLineTV;

    /**
     * The style and the bottom-UI hiding are applied here, before onCreate creates the content.
     */
    public PayHistoryDialog(Context context, GameInfo gameInfo) {
        super(context, ResourcesUtil.getStyle("mgp_sdk_4_0_dialog_fragment_navigationBarColor_style"));
        this.mGameInfo = gameInfo;

        //全面屏沉浸式导航栏
        NotchUtil.hideBottomUIMenuForDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //android p 版本刘海屏适配
        NotchUtil.setDialogAndroidP(this);
        // Content is set only after the translucent status flag and cutout setup, so the layout is
        // measured with those window settings in place.
        setContentView(onCreateView());
    }

    public View onCreateView() {

        // Called before the layout and id lookups below, all of which go through ResourcesUtil.
        ResourcesUtil.init(getContext());
        View charge_recorder = LayoutInflater.from(getContext())
                .inflate(ResourcesUtil.getLayout("mgp_charge_recorder"), null, false);
        mListView = (MGPDropDownListView) charge_recorder.findViewById(ResourcesUtil
                .getId("mgp_charge_recorder_lv"));
        mEmptyLL = (LinearLayout) charge_recorder.findViewById(ResourcesUtil
                .getId("mgp_charge_empty_ll"));
        mWaitingDialog = new WaitingDialog(getContext());

        mLineTV = (TextView) charge_recorder.findViewById(ResourcesUtil
                .getId("mgp_charge_recorder_line"));

        //空布局
        mEmptyTV = (TextView)charge_recorder.findViewById(ResourcesUtil
                .getId("mgp_charge_recorder_empty_ll"));
        mEmptyIV = (ImageView)charge_recorder.findViewById(ResourcesUtil
                .getId("mgp_charge_recorder_empty_iv"));

        //网络异常
        mNetErrorView = (NetErrorView)charge_recorder.findViewById(ResourcesUtil
                .getId("mgp_charge_recorder_net_error"));
        // The refresh button comes from the NetErrorView, and onClick recognises it by comparing
        // against getRefreshBtnId rather than a resource name.
        mRefreshBtn = mNetErrorView.getRefreshBtn();

        mTitle = charge_recorder.findViewById(ResourcesUtil
                .getId("payment_title"));
        mBackIBtn = (ImageButton) mTitle.findViewById(ResourcesUtil
                .getId("mgp_title_left_ibtn"));
        mTitleTv = (TextView)mTitle.findViewById(ResourcesUtil
                .getId("mgp_title_tv"));

        mListView.setVerticalScrollBarEnabled(false);

        //全面屏
        NotchUtil.setTitleViewHeight(getContext(),mTitle);
        NotchUtil.setTitleLeftButtonMargins(getContext(),mBackIBtn,60,40);
        // The insets listener is registered only on API 26 and above; on each inset dispatch it
        // re-lays out the list and the divider, and returns the insets unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mListView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets event) {
                    PlatformLog.e("PlatformGame","异形屏->充值记录页面:"+(event == null?"对象为空":event));
                    NotchUtil.setNotchScreenLayout(getContext(),mListView,event);
                    setLineMargins(getContext(),mLineTV,event);
                    return event;
                }
            });
        }

        // Must run after the views above are found, because initData sets the adapter on mListView
        // and immediately starts the first request.
        initData();
        initEvent();

        return charge_recorder;
    }

    protected void initData() {
        mData = new ArrayList<>();
        mAdapter = new OrderAdapter(getContext(), mData);
        mListView.setAdapter(mAdapter);

        mTitleTv.setText(ResourcesUtil.getString("mgp_payment_tv_payrecord"));

        // The first load asks for page 1 in non-refresh mode; since mData is still empty, the
        // waiting dialog is shown.
        requestOrderList(mPageNo, false);
    }

    protected void initEvent() {
        mListView.setOnBottomListener(new MGPDropDownListView.OnBottomListener() {
            @Override
            public void onBottomLoad() {
                // mPageNo already points past the last loaded page, so this asks for the following
                // page; if a load is running, requestOrderList only logs and returns.
                requestOrderList(mPageNo, false);
            }
        });

        mListView.setOnDropDownListener(new MGPDropDownListView.OnDropDownListener() {
            @Override
            public void onDropDown() {
                // requestOrderList would ignore a request while loading and never close the
                // pull-down indicator, so it is closed here instead.
                if (mLoading) {
                    mListView.onDropDownComplete();
                    return;
                }
                mPageNo = 1;
                requestOrderList(mPageNo, true);
            }
        });

        mRefreshBtn.setOnClickListener(this);
        mBackIBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        //异常时的刷新
        if (v.getId() == mNetErrorView.getRefreshBtnId()){
            // Restarts from page 1 in refresh mode so the result replaces, rather than extends,
            // the list.
            mPageNo = 1;
            requestOrderList(mPageNo,true);
        }else if (v.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")){
            this.dismiss();
        }else if (v.getId() == ResourcesUtil.getId("mgp_title_right_imgbtn")){
            try {
                // Opens the dialer with the service number from a string resource; if starting the
                // activity throws, for example when no dialer exists, a toast is shown and the
                // error logged.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getContext()
                        .getString(ResourcesUtil.getString("mgp_onlineserver_feedback_server_tel"))));//实例化intent的时候即可把动作和号码传入进去
                getContext().startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getContext(), getContext()
                        .getString(ResourcesUtil.getString("mgp_onlineserver_feedback_server_tel_error")),Toast.LENGTH_SHORT).show();
                PlatformLog.e(e);
            }
        }
    }

    /**
     * Sends one page request unless another is in flight; isDropDown marks a pull-down or error
     * refresh, which replaces the list and closes the pull-down indicator when the response
     * arrives.
     */
    public void requestOrderList(int pageNo, final boolean isDropDown) {
        if (mLoading) {
            PlatformLog.e("正在查询充值记录中...请稍后再试");
            return;
        } else {
            PlatformLog.d("开始查询充值记录");
            mLoading = true;
            // The blocking waiting dialog appears only when nothing is shown yet, so paging an
            // existing list does not cover it.
            if (mData.size() == 0) {
                WaitingDialog.showWaitingDialog(mWaitingDialog);
            }
        }
        // Page size is fixed at 10 items.
        NetCenter.getInstance().requestBuyHistory(mGameInfo, pageNo, 10, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String responseStr) {
                mLoading = false;
                WaitingDialog.DismissWaitingDialog(mWaitingDialog);

                try {
                    mListView.setVisibility(View.VISIBLE);
                    mLineTV.setVisibility(View.VISIBLE);

                    mNetErrorView.setVisibility(View.GONE);
                    mEmptyLL.setVisibility(View.GONE);

                    JSONArray jsonArrayDataArray = new JSONArray(responseStr);
                    OrderList results = OrderList.fromJson(jsonArrayDataArray);

                    if (results != null) {
                        if (mData != null) {
                            // For example, after pages 1 and 2 mPageNo is 3; a pull-down resets it
                            // to 1, so the list is cleared, page 1's items are added and mPageNo
                            // becomes 2.
                            if (isDropDown) mPageNo = 1;
                            if (mPageNo == 1) mData.clear();
                            mData.addAll(results.getData());
                            mAdapter.notifyDataSetChanged();

                            //更新下一页页码
                            ++mPageNo;

                            //下拉刷新完成
                            if (isDropDown) {
                                mListView.onDropDownComplete();
                            }
                            // The widget receives this page's items so it can set its footer state
                            // from how many came back.
                            mListView.onBottomComplete(results.getData());
                            //没有更多数据提示
                            if (results.getData().isEmpty() && !isDropDown && !mData.isEmpty())
                                Toast.makeText(getContext(), getContext().getString(ResourcesUtil
                                        .getString("mgp_feedback_refresh_nodata_text")), Toast.LENGTH_SHORT).show();
                        } else {
                            PlatformLog.e("请求充值记录 mData 为空");
                        }
                    } else {
                        PlatformLog.e("请求充值记录结果为空");
                    }
                    // Checked after merging the page, so an empty first page hides the list and
                    // divider and shows the empty layout instead.
                    if (mData.isEmpty()){
                        mListView.setVisibility(View.GONE);
                        mLineTV.setVisibility(View.GONE);
                        mEmptyLL.setVisibility(View.VISIBLE);
                        mNetErrorView.setVisibility(View.GONE);
                        mListView.onBottomComplete(results.getData());
                    }
                } catch (Exception e) {
                    // On a parse or UI error the list stays visible as set at the start of the
                    // try; only the pull-down indicator is closed and the footer text restored.
                    PlatformLog.e(e);
                    if (isDropDown) {
                        mListView.onDropDownComplete();
                    }
                    mListView.setFooterBtnText(ResourcesUtil
                            .getString("mgp_drop_down_list_footer_default_text"));
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                mLoading = false;
                WaitingDialog.DismissWaitingDialog(mWaitingDialog);
                // The full-screen error view is used only when there is nothing to show; with
                // items already loaded they stay visible and a toast reports the failure.
                if (mData.isEmpty()) {
                    mListView.setVisibility(View.GONE);

                    //第一次并且网络错误
                    mEmptyLL.setVisibility(View.GONE);
                    mNetErrorView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getContext(), ResourcesUtil
                            .getString("mgp_net_error_hint"), Toast.LENGTH_LONG).show();
                }
                if (isDropDown) {
                    mListView.onDropDownComplete();
                }
                // Restoring the footer's default text lets the user trigger the bottom load again
                // for the same page, since mPageNo was not advanced.
                mListView.setFooterBtnText(ResourcesUtil
                        .getString("mgp_drop_down_list_footer_default_text"));
            }

            @Override
            public void onFinish() {
            }});
    }

    /**
     * Places the 1dp-wide, full-height divider beside the list in landscape on screens
     * NotchUtil.getScreenType reports true for; in portrait, or on other screens, the layout
     * params are left as they are.
     */
    private void setLineMargins(Context context, TextView line,WindowInsets windowInset){
        Configuration mConfiguration = context.getResources().getConfiguration();
        //横竖屏判断
        if (mConfiguration.orientation != Configuration.ORIENTATION_LANDSCAPE){
            return;
        }
        if (NotchUtil.getScreenType(context)) {
            int statusPX = PlatformUtils.getStatusBarHeightPX(context);
            int listMargin = PlatformUtils.dip2px(context,55);
            FrameLayout.LayoutParams layoutParams;

            // With cutout data (API 28 and above), the left margin is 55dp plus the cutout's left
            // safe inset; for example a 165 px base and an 80 px inset give 245 px.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && windowInset != null){
                layoutParams = new FrameLayout.LayoutParams(
                        PlatformUtils.dip2px(context,1),
                        ViewGroup.LayoutParams.MATCH_PARENT);

                DisplayCutout cutout = windowInset.getDisplayCutout();
                // With no cutout or no bounding rects, the params keep zero margins, so the
                // divider sits at the left edge.
                if (cutout != null){
                    List<Rect> rectList = cutout.getBoundingRects();
                    if (rectList != null & rectList.size() > 0){
                        int right = cutout.getSafeInsetLeft();
                        layoutParams.setMargins(listMargin + right,0,0,0);
                    }
                }
            }else{
                layoutParams = new FrameLayout.LayoutParams(
                        PlatformUtils.dip2px(context,1),
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // Without inset data, the status bar height stands in for the cutout width when
                // offsetting the divider.
                layoutParams.setMargins(listMargin + statusPX, 0,0,0);
            }

            line.setLayoutParams(layoutParams);
        }
    }
}
