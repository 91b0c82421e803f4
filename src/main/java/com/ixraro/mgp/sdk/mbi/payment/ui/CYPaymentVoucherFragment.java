/*
 * Loads the vouchers that apply to an order and lets the user pick one before paying. onCreateView
 * binds the views and then calls initData, which reads the "token", "appkey" and "order_amount"
 * arguments and starts the network request. Results are appended to mList, which the adapter also
 * reads, and a voucher whose code matches the "voucher_code" argument is pre-checked. Item clicks
 * update the shared mVouchersAoument and mVouchersCode. The confirm button then either reports
 * them to the listener and pops back, or passes them to the "PAYMENT_WAY" fragment. mLoading keeps
 * a second request from starting while one is running.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.payment.bean.VouchersItem;
import com.ixraro.mgp.sdk.mbi.payment.network.CyPayNetwork;
import com.ixraro.mgp.sdk.mbi.payment.ui.adapter.PayVoucherAdapter;
import com.ixraro.mgp.sdk.mbi.payment.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.platform.ui.widget.NetErrorView;
import com.ixraro.mgp.sdk.mbi.payment.ui.widget.WaitingDialogTime;
import com.ixraro.mgp.sdk.mbi.payment.utils.CYPayLog;
import com.ixraro.mgp.sdk.mbi.payment.utils.MyToast;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.utils.NotchUtil;

import java.util.ArrayList;
import java.util.List;

public class CYPaymentVoucherFragment extends BaseFragment implements View.OnClickListener {
    private ListView mListView;
    private NetErrorView mNetErrorView;
    private LinearLayout mEmptyLL;
    private WaitingDialogTime mWaitingDialog;
    private PayVoucherAdapter mPayVoucherAdapter;
    /**
     * Backing list shared with mPayVoucherAdapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must not be replaced with a new list.
     */
    private List<VouchersItem> mList;
    private Button mRefreshBtn;

    /**
     * Optional: when it is null, confirming opens the "PAYMENT_WAY" fragment instead of returning
     * to the caller.
     */
    private OnVouchersPayAmountListener mOnVouchersPayAmountListener;
    private String mToken;
    private String mAppkey;
    private String mOrderAmount;

    private View mTitle;
    private ImageButton mBackIBtn;
    private TextView mTitleTv;
    private View mVouchersViewOk;
    private LinearLayout mVouchersOk;
    /**
     * The current selection, as the voucher value turned into a string plus the voucher code. Both
     * are null until something is chosen, "" after an enabled voucher is unchecked, and the code
     * becomes "UNLOCK" when a checked disabled voucher is unchecked.
     */
    private String mVouchersAoument;
    private String mVouchersCode;
    /**
     * True from the start of a request until onSuccess or onFailed, so repeated refresh taps start
     * only one request.
     */
    private boolean mLoading;

    public void setOnVouchersPayAmountListener(OnVouchersPayAmountListener mOnVouchersPayAmountListener) {
        this.mOnVouchersPayAmountListener = mOnVouchersPayAmountListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the getLayout and getId lookups below, which resolve resources by name
        // at runtime.
        ResourcesUtil.init(getActivity());
        View root = LayoutInflater.from(getActivity()).inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_pay_vouchers"), container, false);
        mListView = (ListView) root.findViewById(ResourcesUtil.getId("mgp_charge_vouchers_lv"));
        mEmptyLL = (LinearLayout) root.findViewById(ResourcesUtil.getId("mgp_charge_vouchers_ll"));
        mWaitingDialog = new WaitingDialogTime(getActivity());
        mNetErrorView = (NetErrorView) root.findViewById(ResourcesUtil.getId("mgp_charge_vouchers_net_error"));
        mRefreshBtn = (Button) mNetErrorView.findViewById(ResourcesUtil.getId("mgp_net_error_refresh_btn_id"));
        mTitle = root.findViewById(ResourcesUtil.getId("mgp_charge_vouchers_title"));
        mBackIBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
        mTitleTv = (TextView) mTitle.findViewById(ResourcesUtil.getId("mgp_title_tv"));
        mVouchersViewOk = root.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_pay_vouchers_head"));
        mVouchersOk = (LinearLayout) mVouchersViewOk.findViewById(ResourcesUtil.getId("mgp_pay_vouchers_ok"));

        NotchUtil.setTitleViewHeight(getContext(), mTitle);
        NotchUtil.setTitleLeftButtonMargins(getContext(), mBackIBtn, 60, 40);

        mBackIBtn.setOnClickListener(this);
        mVouchersOk.setOnClickListener(this);
        // This listener is replaced in initEvent by one that calls requestVouchersListDatas
        // directly.
        mRefreshBtn.setOnClickListener(this);
        // initData builds the adapter and starts loading; initEvent then wires the item clicks and
        // the dialog timeout.
        initData();
        initEvent();
        return root;
    }

    private void initData() {
        mWaitingDialog.setCancelable(false);
        // Requires arguments to be set; a missing key yields null, which is passed on to the
        // network call unchanged.
        mToken = getArguments().getString("token");
        mAppkey = getArguments().getString("appkey");
        mOrderAmount = getArguments().getString("order_amount");
        mTitleTv.setText(ResourcesUtil.getString("mgp_sdk_2_0_pay_cashier_title_txt"));
        // Starts empty; requestVouchersListDatas checks this emptiness to decide whether to show
        // the waiting dialog.
        mList = new ArrayList<>();

        mPayVoucherAdapter = new PayVoucherAdapter(getActivity(), mList);
        mListView.setAdapter(mPayVoucherAdapter);
        requestVouchersListDatas();
    }

    private void initEvent() {
        // If the waiting dialog closes by timing out rather than by a result, every content view
        // is hidden and the network error view with its refresh button is shown.
        mWaitingDialog.setDismissListener(10, new WaitingDialogTime.MyDialogDismissListener() {
            @Override
            public void onTimeOutDismiss() {
                mListView.setVisibility(View.GONE);
                mEmptyLL.setVisibility(View.GONE);
                mVouchersViewOk.setVisibility(View.GONE);
                mNetErrorView.setVisibility(View.VISIBLE);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mList == null) {
                    CYPayLog.e("mList null");
                    return;
                }
                // Enabled voucher: clicking toggles it. Example: A is checked and the user taps B,
                // so all items are unchecked, B is checked and B's value 5 becomes "5". Tapping B
                // again unchecks it.
                if (mList.get(position).isEnabled()) { // enabled
                    if (mList.get(position).isCheck()) {
                        mList.get(position).setCheck(false);
                        // Unchecking reports the empty selection to the listener at once, while
                        // checking only stores it until the confirm button is pressed.
                        mVouchersAoument = "";
                        mVouchersCode = "";
                        if (mOnVouchersPayAmountListener != null) {
                            mOnVouchersPayAmountListener.vouchersPayAmount(mVouchersAoument, mVouchersCode);
                        }
                    } else {
                        for (VouchersItem vouchersItem : mList) {
                            vouchersItem.setCheck(false);
                        }
                        mList.get(position).setCheck(true);
                        mVouchersAoument = "" + mList.get(position).getValue();
                        mVouchersCode = mList.get(position).getCode();
                    }
                } else { // disabled
                    // A disabled voucher can only be checked through the voucher_code
                    // preselection. Tapping it unchecks it and records "UNLOCK" without notifying
                    // the listener.
                    if (mList.get(position).isCheck()) {
                        mList.get(position).setCheck(false);
                        mVouchersCode = "UNLOCK";
                        mVouchersAoument = "";
                    } else {
                        MyToast.showTextToast(getActivity(), getString(ResourcesUtil.getString("mgp_payment_vouchers_change_effective")));
                    }
                }
                // Redraws the rows so the check states match mList.
                mPayVoucherAdapter.notifyDataSetChanged();
            }
        });
        mRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVouchersListDatas();
            }
        });
    }

    /**
     * Pre-checks the first voucher whose code equals the "voucher_code" argument and stores its
     * value and code as the selection. It does nothing if the key is absent, its value is empty or
     * no vouchers were loaded.
     */
    private void setVoucherState(){
        if (getArguments().containsKey("voucher_code")) {  //判断是否存在
            String voucherCode = getArguments().getString("voucher_code");
            if (TextUtils.isEmpty(voucherCode)) {
                return;
            }
            if (mList.size() == 0) {
                return;
            }
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getCode().equals(voucherCode)) {
                    mList.get(i).setCheck(true);
                    mVouchersAoument = "" + mList.get(i).getValue();
                    mVouchersCode = mList.get(i).getCode();
                    break;
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // View ids are compared against runtime lookups because resources are resolved by name,
        // not through generated constants.
        if (v.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")) {
            CYPaymentActivity.getFragmentHandleAble().popup();
        } else if(v.getId() == ResourcesUtil.getId("mgp_pay_vouchers_ok")){
            // With a listener, the chosen amount and code go back to it and this screen is popped.
            // Otherwise they are passed on under the keys "voucherCode" and "payNewAmount".
            if(mOnVouchersPayAmountListener!=null) {
                mOnVouchersPayAmountListener.vouchersPayAmount(mVouchersAoument, mVouchersCode);
                CYPaymentActivity.getFragmentHandleAble().popup();
            }else{
                Bundle mBundle = new Bundle();
                mBundle.putString("voucherCode", mVouchersCode);
                mBundle.putString("payNewAmount", mVouchersAoument);
                CYPaymentActivity.getFragmentHandleAble().changeFragment("PAYMENT_WAY", mBundle);
            }
        }
    }

    private void requestVouchersListDatas() {
        if(mLoading){
            CYPayLog.e("requestVouchersListDatas ing");
            return;
        }
        CYPayLog.d("requestVouchersListDatas");
        mLoading = true;
        // The blocking dialog appears only on the first load; a refresh while items are already
        // listed keeps them visible.
        if (mList.size() == 0) {
            WaitingDialogTime.showWaitingDialog(mWaitingDialog);
        }
        CyPayNetwork.getInstance().requestVouchersListDatas(mAppkey, mToken,mOrderAmount, new CyPayNetwork.OnRequestListener<List<VouchersItem>>() {
            @Override
            public void onSuccess(List<VouchersItem> result) {
                mLoading = false;
                WaitingDialogTime.DismissWaitingDialog(mWaitingDialog);
                // The try block catches any exception thrown while updating the views or matching
                // codes, and only logs it.
                try {
                    mListView.setVisibility(View.VISIBLE);
                    mNetErrorView.setVisibility(View.GONE);
                    mEmptyLL.setVisibility(View.GONE);
                    if (result != null) {
                        if (mList != null) {
                            // New results are appended, not swapped in, so items from earlier
                            // successful loads stay in the list.
                            mList.addAll(result);
                            mVouchersViewOk.setVisibility(View.VISIBLE);
                            // Runs after the append so that the preselection search covers the
                            // items just received.
                            setVoucherState();
                            mPayVoucherAdapter.notifyDataSetChanged();
                        } else {
                            CYPayLog.e("mList is null");
                        }
                    } else {
                        CYPayLog.e("result is null");
                    }
                    // An empty list after a success, whether the result was null or had no items,
                    // shows the empty-state layout instead of the list.
                    if (mList.isEmpty()) {
                        mVouchersViewOk.setVisibility(View.GONE);
                        mListView.setVisibility(View.GONE);
                        mEmptyLL.setVisibility(View.VISIBLE);
                        mNetErrorView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    CYPayLog.e(e);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                mLoading = false;
                CYPayLog.e(errorMsg);
                WaitingDialogTime.DismissWaitingDialog(mWaitingDialog);
                // The error view replaces the content only when there is nothing to show.
                // Otherwise a toast reports the failure and the existing list stays.
                if (mList.isEmpty()) {
                    mListView.setVisibility(View.GONE);
                    mEmptyLL.setVisibility(View.GONE);
                    mVouchersViewOk.setVisibility(View.GONE);
                    mNetErrorView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getActivity(), ResourcesUtil.getString("mgp_net_error_hint"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any toast shown through MyToast, such as the disabled-voucher hint.
        MyToast.cancelToast();
    }

    /**
     * Called with the voucher amount string and code; both are "" when an enabled voucher is
     * unchecked.
     */
    public interface OnVouchersPayAmountListener {
        void vouchersPayAmount(String vouchersAoument, String vouchersCode);
    }

}
