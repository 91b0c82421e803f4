/*
 * A ListView with a hidden header that is revealed by pulling down from the top, and a footer
 * button that loads the next page. Touch events drive the header: its top padding starts at minus
 * its measured height and grows with half the drag distance. A release past the full header height
 * calls OnDropDownListener, and the owner must then call onDropDownComplete to hide the header
 * again. Bottom loading starts from a footer click or when scrolling comes to rest on the last
 * row, and the owner ends it with onBottomComplete or setFooterBtnText. The flags mDropDowning and
 * mBottomLoading stop either callback from firing again while its load is in progress.
 */
package com.ixraro.mgp.sdk.platform.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;

import java.util.List;

/**
 * 下拉刷新、滑到底部加载更多的列表
 */
public class MGPDropDownListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

    public interface OnDropDownListener {
        void onDropDown();
    }

    public interface OnBottomListener {
        void onBottomLoad();
    }

    private OnDropDownListener mOnDropDownListener;
    private OnBottomListener mOnBottomListener;

    private View mHeader;
    private TextView mHeaderTv;
    private ProgressBar mHeaderPb;
    private View mFooter;
    private Button mFooterBtn;
    private ProgressBar mFooterPb;

    /**
     * Measured once in init. It serves both as the hidden offset and as the halved pull distance
     * needed to trigger a refresh.
     */
    private int mHeaderHeight;
    /**
     * Y of the ACTION_DOWN that began a pull, or -1 when the gesture did not start with the first
     * row visible. A value of -1 disables header movement for the rest of that gesture.
     */
    private float mDownY = -1;
    private boolean mDropDowning;
    private boolean mBottomLoading;
    /**
     * 上一页有数据时才自动加载下一页
     */
    private boolean mHasMore = true;

    public MGPDropDownListView(Context context) {
        super(context);
        init(context);
    }

    public MGPDropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MGPDropDownListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * ResourcesUtil.init must run before the layout and id lookups by name below.
     */
    private void init(Context context) {
        ResourcesUtil.init(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeader = inflater.inflate(ResourcesUtil.getLayout("mgp_drop_down_list_header"), this, false);
        mHeaderTv = (TextView) mHeader.findViewById(ResourcesUtil.getId("mgp_drop_down_list_header_default_text"));
        mHeaderPb = (ProgressBar) mHeader.findViewById(ResourcesUtil.getId("mgp_drop_down_list_header_progress_bar"));
        // Measuring with UNSPECIFIED before the header is attached gives its natural height. The
        // negative padding set next then moves it fully out of view.
        mHeader.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        mHeaderHeight = mHeader.getMeasuredHeight();
        setHeaderPadding(-mHeaderHeight);
        addHeaderView(mHeader, null, false);

        mFooter = inflater.inflate(ResourcesUtil.getLayout("mgp_drop_down_list_footer"), this, false);
        mFooterBtn = (Button) mFooter.findViewById(ResourcesUtil.getId("drop_down_list_footer_button"));
        mFooterPb = (ProgressBar) mFooter.findViewById(ResourcesUtil.getId("drop_down_list_footer_pb"));
        mFooterBtn.setOnClickListener(this);
        addFooterView(mFooter, null, false);

        // The view listens to its own scrolling, so onScrollStateChanged can start bottom loading.
        super.setOnScrollListener(this);
    }

    public void setOnDropDownListener(OnDropDownListener listener) {
        mOnDropDownListener = listener;
    }

    public void setOnBottomListener(OnBottomListener listener) {
        mOnBottomListener = listener;
    }

    private void setHeaderPadding(int top) {
        mHeader.setPadding(mHeader.getPaddingLeft(), top, mHeader.getPaddingRight(), mHeader.getPaddingBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pull handling runs only when a refresh listener is set and no refresh is already
        // running. The event still goes to super afterwards, so normal scrolling keeps working.
        if (mOnDropDownListener != null && !mDropDowning) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mDownY >= 0 && ev.getY() > mDownY) {
                        // Only half the finger travel is applied, so the drag must be twice the
                        // header height to show the header fully. Example: with a 100px header, a
                        // 150px drag gives pull 75, padding -25 and the pull text; a 200px drag
                        // gives pull 100 and the release text.
                        int pull = (int) ((ev.getY() - mDownY) / 2);
                        setHeaderPadding(pull - mHeaderHeight);
                        mHeaderTv.setText(ResourcesUtil.getString(pull >= mHeaderHeight
                                ? "mgp_drop_down_list_header_release_text" : "mgp_drop_down_list_header_pull_text"));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The same halved distance decides the release. At or past the full header
                    // height, the header snaps to padding 0, shows progress and calls onDropDown;
                    // otherwise it is hidden again. ACTION_CANCEL is treated the same as a
                    // release.
                    if (mDownY >= 0 && (ev.getY() - mDownY) / 2 >= mHeaderHeight) {
                        mDropDowning = true;
                        setHeaderPadding(0);
                        mHeaderPb.setVisibility(View.VISIBLE);
                        mHeaderTv.setText(ResourcesUtil.getString("mgp_drop_down_list_header_loading_text"));
                        mOnDropDownListener.onDropDown();
                    } else {
                        setHeaderPadding(-mHeaderHeight);
                    }
                    // Reset so the next gesture has to begin with its own ACTION_DOWN at the top.
                    mDownY = -1;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 下拉刷新完成，收起头部
     */
    public void onDropDownComplete() {
        // Clears the in-progress flag so the next pull is accepted, then restores the hidden
        // header state that init set up.
        mDropDowning = false;
        mHeaderPb.setVisibility(View.GONE);
        mHeaderTv.setText(ResourcesUtil.getString("mgp_drop_down_list_header_pull_text"));
        setHeaderPadding(-mHeaderHeight);
    }

    /**
     * 一页加载完成；空页表示没有更多数据
     */
    public void onBottomComplete(List<?> data) {
        // A null or empty page sets mHasMore to false. That stops automatic loading on scroll, but
        // a click on the footer button can still start a load.
        mBottomLoading = false;
        mHasMore = data != null && !data.isEmpty();
        mFooterPb.setVisibility(View.GONE);
        setFooterBtnText(ResourcesUtil.getString(mHasMore
                ? "mgp_drop_down_list_footer_default_text" : "mgp_drop_down_list_footer_no_more_text"));
    }

    /**
     * Takes a string resource id, so the caller can show any message while also ending the loading
     * state. It leaves mHasMore unchanged.
     */
    public void setFooterBtnText(int resId) {
        mBottomLoading = false;
        mFooterPb.setVisibility(View.GONE);
        mFooterBtn.setText(resId);
    }

    /**
     * Only removes the footer view. mHasMore and both listeners stay as they are.
     */
    public void removeFootView() {
        removeFooterView(mFooter);
    }

    private void bottomLoad() {
        // Ignored when no listener is set or a load is already running. Repeated clicks or scroll
        // stops during one load therefore produce a single onBottomLoad.
        if (mOnBottomListener == null || mBottomLoading) return;
        mBottomLoading = true;
        mFooterPb.setVisibility(View.VISIBLE);
        mFooterBtn.setText(ResourcesUtil.getString("mgp_drop_down_list_footer_loading_text"));
        mOnBottomListener.onBottomLoad();
    }

    @Override
    public void onClick(View v) {
        bottomLoad();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads only when scrolling has stopped, more data is expected, the last position (the
        // footer) is visible, and at least one data row exists. Example: header, footer and 10
        // rows give a count of 12, so the load fires at position 11; with no rows the count is 2
        // and nothing loads.
        if (scrollState == SCROLL_STATE_IDLE && mHasMore
                && getLastVisiblePosition() == getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            bottomLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
