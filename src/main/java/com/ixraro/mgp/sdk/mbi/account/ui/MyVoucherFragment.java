/*
 * Shows one page-by-page list of game vouchers for a token and a view type, where the view type is
 * compared with Contants.VouchersParams.TITLE_LEFT and TITLE_RIGHT to pick the empty-list message.
 * Loading is lazy: initData runs only when the views exist and the fragment is visible to the
 * user, whichever of onCreateView or setUserVisibleHint sees both first, and it can run again on a
 * later visibility change until a request succeeds. Every load goes through
 * requestMyVouchersListDatas, which calls CyNetwork with mPageNo and pageSize. Pull-down and
 * refresh replace the list from page one, and a bottom load appends the next page. The shared flag
 * mLoading blocks overlapping requests, and the callbacks switch between the list, the empty
 * layout and the network-error view depending on the outcome and on whether mList holds items.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.Contants;
import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.bean.MyVoucher;
import com.ixraro.mgp.sdk.mbi.account.bean.MyVoucherData;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.ui.adapter.MyVoucherAdapter;
import com.ixraro.mgp.sdk.mbi.account.ui.widget.NetErrorView;
import com.ixraro.mgp.sdk.mbi.account.ui.widget.WaitingDialogTime;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountLog;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.ui.widget.MGPDropDownListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号中心-游戏代金券列表Fragment
 */
public class MyVoucherFragment extends BaseDialogFragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_TOKEN = "token";
    private static final String ARG_VIEWTYPE = "viewType";

    /**
     * These defaults stay when the fragment has no arguments; getString gives null if the token
     * key is absent.
     */
    private String mToken = "";
    private int viewType = 0; // 0 代表可使用，1 代表已使用

    private MGPDropDownListView mListView;
    private LinearLayout mEmptyLL;
    private List<MyVoucher> mList;
    /**
     * Next page to request: starts at 1, rises by one after each successful page and returns to 1
     * on pull-down or refresh; each page asks for pageSize items.
     */
    private int mPageNo = 1;
    private int pageSize = 10;
    private MyVoucherAdapter myVoucherAdapter;
    /**
     * True from the start of a request until onSuccess or onFailed clears it.
     */
    private boolean mLoading;
    private WaitingDialogTime mWaitingDialog;
    private TextView mEmptyTV;
    private NetErrorView mNetErrorView;
    private Button mRefreshBtn;
    /**
     * isInitUIed is set once onCreateView has bound the views; isInitDataed is set only by a
     * successful response, so a failed first load lets a later visibility change rerun initData.
     */
    private boolean isInitUIed = false;
    private boolean isInitDataed = false;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }

    /**
     * Puts the token and view type into the arguments Bundle, which Android restores when it
     * re-creates the fragment.
     */
    public static MyVoucherFragment newInstance(String token, int viewType) {
        MyVoucherFragment fragment = new MyVoucherFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TOKEN, token);
        args.putInt(ARG_VIEWTYPE, viewType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mToken = getArguments().getString(ARG_TOKEN);
            viewType = getArguments().getInt(ARG_VIEWTYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_3_0_fragment_myvoucher"), container, false);
        mListView = (MGPDropDownListView) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_lv"));
        mEmptyLL = (LinearLayout) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_ll"));
        mWaitingDialog = new WaitingDialogTime(getContext());
        mEmptyTV = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_empty_tv"));
        mNetErrorView = (NetErrorView) view.findViewById(ResourcesUtil.getId("mgp_sdk_3_0_myvoucher_fragment_net_error"));
        // The refresh button sits inside the error view; it calls with isDropDown true, so on
        // success the list is cleared and paging restarts at 1.
        mRefreshBtn = (Button) mNetErrorView.findViewById(ResourcesUtil.getId("mgp_net_error_refresh_btn_id"));
        mRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestMyVouchersListDatas(true);
            }
        });
        isInitUIed = true;
        initEvent();
        // The visibility hint may have turned true before the views existed, when
        // setUserVisibleHint could not load, so the first load is started here instead.
        if (getUserVisibleHint() && !isInitDataed) {
            initData();
        }
        return view;
    }

    /**
     * 界面已初始化且对用户可见时，首次加载数据
     *
     * @param isUIVisible fragment是否显示，显示则为true，隐藏则为false
     */
    @Override
    public void setUserVisibleHint(boolean isUIVisible) {
        super.setUserVisibleHint(isUIVisible);
        // isInitUIed is required because initData writes to mEmptyTV and mListView, which stay
        // null until onCreateView.
        if (getUserVisibleHint() && !isInitDataed && isInitUIed) {
            initData();
        }
    }

    /**
     * 数据
     */
    private void initData() {
        // Any view type other than these two leaves the empty text as the layout sets it.
        if (viewType == Contants.VouchersParams.TITLE_LEFT) {
            mEmptyTV.setText(getString(ResourcesUtil.getString("mgp_sdk_3_0_voucher_null")));
        } else if (viewType == Contants.VouchersParams.TITLE_RIGHT) {
            mEmptyTV.setText(getString(ResourcesUtil.getString("mgp_sdk_3_0_voucher_used_null")));
        }
        // Builds a new list and adapter on each call; the adapter holds mList, so later clear and
        // addAll show after notifyDataSetChanged. This has to come before the request, which reads
        // mList.size().
        mList = new ArrayList<>();
        myVoucherAdapter = new MyVoucherAdapter(getContext(), mList, viewType);
        mListView.setAdapter(myVoucherAdapter);
        requestMyVouchersListDatas(true);
    }

    /**
     * 事件
     */

    private void initEvent() {
        mListView.setOnBottomListener(new MGPDropDownListView.OnBottomListener() {
            @Override
            public void onBottomLoad() {
                requestMyVouchersListDatas(false);
            }
        });
        mListView.setOnDropDownListener(new MGPDropDownListView.OnDropDownListener() {
            @Override
            public void onDropDown() {
                // A pull-down during a pending request is closed at once so the header does not
                // keep waiting.
                if (mLoading) {
                    mListView.onDropDownComplete();
                    return;
                }
                // Pull-down restarts from the first page.
                mPageNo = 1;
                requestMyVouchersListDatas(true);
            }
        });
        mWaitingDialog.setCancelable(false);
        // If the waiting dialog times out (timeout argument 10), the list and empty layout hide
        // and the error view with its refresh button shows.
        mWaitingDialog.setDismissListener(10, new WaitingDialogTime.MyDialogDismissListener() {
            @Override
            public void onTimeOutDismiss() {
                mListView.setVisibility(View.GONE);
                mEmptyLL.setVisibility(View.GONE);
                mNetErrorView.setVisibility(View.VISIBLE);
            }
        });

    }

    //请求我的游戏代金券数据
    private void requestMyVouchersListDatas(final boolean isDropDown) {
        // A call made while a request is pending is dropped, whether it comes from pull-down,
        // bottom load or refresh.
        if (mLoading) {
            AccountLog.e("requestVouchersListDatas ing");
            return;
        }
        AccountLog.d("requestVouchersListDatas");
        mLoading = true;
        // The blocking waiting dialog appears only while nothing is listed; later pages load
        // without it.
        if (mList.size() == 0) {
            WaitingDialogTime.showWaitingDialog(mWaitingDialog);
        }
        // The request uses mPageNo as it stands; a pull-down has already set it to 1.
        CyNetwork.getInstance().requestMyVouchersListDatas(viewType, mToken, mPageNo, pageSize, new CyNetwork.OnRequestListener<List<MyVoucherData>>() {
            @Override
            public void onSuccess(List<MyVoucherData> result) {
                isInitDataed = true;
                mLoading = false;
                WaitingDialogTime.DismissWaitingDialog(mWaitingDialog);
                try {
                    mListView.setVisibility(View.VISIBLE);
                    mNetErrorView.setVisibility(View.GONE);
                    mEmptyLL.setVisibility(View.GONE);
                    // Only the first element of result is read; an empty result makes get(0)
                    // throw, and the catch below handles that.
                    if (result.get(0).getList() != null) {
                        if (mList != null) {
                            // Example: after pages 1 and 2, mPageNo is 3; a refresh sets it to 1,
                            // clears the list, adds the new first page and leaves mPageNo at 2.
                            if (isDropDown) {
                                mPageNo = 1;
                            }
                            if (mPageNo == 1) {
                                mList.clear();
                            }
                            mList.addAll(result.get(0).getList());
                            myVoucherAdapter.notifyDataSetChanged();
                            mPageNo++;
                            if (isDropDown) {
                                mListView.onDropDownComplete();
                            }
                            // On the last page the footer is removed so no more bottom loads
                            // start; otherwise onBottomComplete receives this page's items.
                            if (result.get(0).isLastPage()) {
                                mListView.removeFootView();
                            } else {
                                mListView.onBottomComplete(result.get(0).getList());
                            }
                            // The no-more text is shown only when a bottom load returns nothing
                            // while earlier items are still listed.
                            if (result.get(0).getList().isEmpty() && !isDropDown && !mList.isEmpty()) {
                                mListView.setFooterBtnText(ResourcesUtil.getString("mgp_drop_down_list_footer_no_more_text"));
                            } else {
                                mListView.setFooterBtnText(ResourcesUtil.getString("mgp_drop_down_list_footer_default_text"));
                            }
                        } else {
                            AccountLog.e("mList is null");
                        }
                    } else {
                        AccountLog.e("result is null");
                    }
                    // After any success, an empty list shows the empty layout in place of the
                    // list.
                    if (mList.isEmpty()) {
                        mListView.setVisibility(View.GONE);
                        mEmptyLL.setVisibility(View.VISIBLE);
                        mNetErrorView.setVisibility(View.GONE);
                        mListView.onBottomComplete(result.get(0).getList());
                    }
                } catch (Exception ex) {
                    AccountLog.e(ex);
                }
            }

            @Override
            public void onFailed(String str) {
                mLoading = false;
                AccountLog.e(str);
                WaitingDialogTime.DismissWaitingDialog(mWaitingDialog);
                // With nothing listed, a failure shows the error view; with items listed, they
                // stay and a toast reports the error. mPageNo is unchanged, so the next try asks
                // for the same page.
                if (mList.isEmpty()) {
                    mListView.setVisibility(View.GONE);
                    mEmptyLL.setVisibility(View.GONE);
                    mNetErrorView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getContext(), ResourcesUtil.getString("mgp_net_error_hint"), Toast.LENGTH_LONG).show();
                }
                if (isDropDown) {
                    mListView.onDropDownComplete();
                }
                mListView.setFooterBtnText(ResourcesUtil.getString("mgp_drop_down_list_footer_default_text"));
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
