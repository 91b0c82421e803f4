/*
 * Shows the checkout screen for one order: the game and account, the goods and price, a grid of
 * payment ways fetched from the server, an optional voucher row and a dialog of promotional texts.
 * onViewCreated reads the order from the arguments, fills the labels and starts the payment-way
 * and voucher-count requests. A tap on a way runs doPay, which picks a PayWayAble for the payment
 * id and either pays at once or first validates the chosen voucher through doVoucherCheck. The
 * paying flag, the voucher code and page changes are held by CYPaymentActivity and its fragment
 * handle. For the p00004, p00005 and p00009 ways, the price and voucher of the last validated
 * attempt are kept so a later attempt with another voucher can be stopped.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.bean.PaymentWayItem;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;
import com.ixraro.mgp.sdk.mbi.payment.customView.PayCustomDialog;
import com.ixraro.mgp.sdk.mbi.payment.network.CyPayNetwork;
import com.ixraro.mgp.sdk.mbi.payment.ui.adapter.ActionListViewAdapter;
import com.ixraro.mgp.sdk.mbi.payment.ui.adapter.PaymentAdapter;
import com.ixraro.mgp.sdk.mbi.payment.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.payment.ui.base.CustomGridview;
import com.ixraro.mgp.sdk.mbi.payment.ui.widget.PayLoadingDialog;
import com.ixraro.mgp.sdk.mbi.payment.utils.CYPayLog;
import com.ixraro.mgp.sdk.mbi.payment.utils.MyToast;
import com.ixraro.mgp.sdk.mbi.payment.utils.PayUtils;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.mbi.payment.way.impl.AliHuabeiImpl;
import com.ixraro.mgp.sdk.mbi.payment.way.impl.AliPayImpl;
import com.ixraro.mgp.sdk.mbi.payment.way.impl.GameCardImpl;
import com.ixraro.mgp.sdk.mbi.payment.way.impl.Mo9PayImpl;
import com.ixraro.mgp.sdk.mbi.payment.way.impl.PhoneCardPayImpl;
import com.ixraro.mgp.sdk.mbi.payment.way.impl.TenPayImpl;
import com.ixraro.mgp.sdk.mbi.payment.way.impl.TencentQQPayImpl;
import com.ixraro.mgp.sdk.mbi.payment.way.impl.UPPayImpl;
import com.ixraro.mgp.sdk.mbi.payment.way.impl.WeChatPayImpl;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayResultListener;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayWayAble;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.platform.utils.NotchUtil;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.PlatformUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Listens both for taps in the payment grid (onItemClick) and for taps on the close button, the
 * promotions button and the voucher row (onClick).
 */
public class CYPaymentWayFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private TextView mCloseTv;
    private TextView mGameNameTv;
    private TextView mGameAccTv;
    private TextView mGoodsNameTv;
    private TextView mGoodsPriceTv;
    private CustomGridview gv_payway;
    private ScrollView mScrollView;
    private ImageButton actionButton;
    /**
     * Feeds the promotions dialog; it is created in initSelectDialog and filled with mActList once
     * the payment ways arrive.
     */
    private ActionListViewAdapter adapter;
    private PayLoadingDialog loadingDialog;
    private Dialog dialog;

    private String mAccountId;
    private String mUserId;
    private String mOrderId;
    private GoodsItem mGoodsItem;
    private CyPayConfig cyPayConfig;
    private String mToken;
    private String appkey;
    /**
     * Holds only the promotional title and text copied from payment ways that have both set; it is
     * rebuilt on each successful payment-way response.
     */
    private List<PaymentWayItem> mActList = null;

    private PaymentAdapter mPaymentAdapter;

    private TextView mVouchersAmount;
    private LinearLayout mVouchersly;

    /**
     * Voucher chosen for this order; it comes from the arguments, from setPayNewAmount or stays
     * null, and it is passed to validation and to the voucher page.
     */
    private String mVoucherCode;

    private String mVoucherCount;//优惠券个数
    private boolean isOpenVoucher = false;//是否开启优惠券功能

    /**
     * Taken from the goods item before any validation changes its price, so it is always the
     * amount sent for validation and shown in the failure dialogs.
     */
    private String mGoodsOldAmount; //商品原始价格
    /**
     * These three pairs are set only after a voucher is validated successfully for that way; an
     * empty amount means no earlier attempt, which turns off the mismatch check in doPay.
     */
    private String mGoodsLastTimeWXPayAmount;//微信上一次用来支付的商品金额
    private String mVouchersLastTimeWXCode;//微信上一次用于购买的优惠券
    private String mGoodsLastTimeTPayAmount;//Q币上一次用来支付的商品金额
    private String mVouchersLastTimeTCode;//Q币上一次用于购买的优惠券
    private String mGoodsLastTimeQQPayAmount;//QQ钱包上一次用来支付的商品金额
    private String mVouchersLastTimeQQCode;//QQ钱包上一次用于购买的优惠券


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Layout and view ids are looked up by name through ResourcesUtil rather than through the
        // generated R class.
        View mView = inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_pay_cashier"), container, false);
        LinearLayout mTitleLy = mView.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_pay_cashier_title_layout"));
        mCloseTv = mView.findViewById(ResourcesUtil.getId("mgp_pay_cashier_close_tv"));
        mGameNameTv = mView.findViewById(ResourcesUtil.getId("mgp_pay_cashier_game_name"));
        mGameAccTv = mView.findViewById(ResourcesUtil.getId("mgp_pay_cashier_game_acc"));
        mGoodsNameTv = mView.findViewById(ResourcesUtil.getId("mgp_pay_cashier_goods_name"));
        mGoodsPriceTv = mView.findViewById(ResourcesUtil.getId("mgp_pay_cashier_goods_money"));
        gv_payway = mView.findViewById(ResourcesUtil.getId("mgp_pay_cashier_pay_way_gv"));
        actionButton = mView.findViewById(ResourcesUtil.getId("mgp_pay_cashier_act_ImageButton"));
        mScrollView = (ScrollView) mView.findViewById(ResourcesUtil.getId("mgp_pay_cashier_game_scrollview"));
        mVouchersly = (LinearLayout) mView.findViewById(ResourcesUtil.getId("mgp_pay_vouchers_ly"));
        mVouchersAmount = (TextView) mView.findViewById(ResourcesUtil.getId("mgp_pay_vouchers_content"));

        //设置标题刘海距离
        NotchUtil.setTitleViewHeight(getContext(), mTitleLy);
        //设置标题关闭按钮刘海距离
        NotchUtil.setTitleRightButtonMargins(getContext(), mCloseTv, 30, 30);
        // The window-insets listener is installed only on API 26 and above, and it returns the
        // insets unchanged so other views still receive them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //异形屏兼容
            mScrollView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    PlatformLog.e("PlatformGame", "异形屏->支付页面:" + (insets == null ? "对象为空" : insets));
                    NotchUtil.setNotchScreenLayout(getContext(), mScrollView, insets);
                    return insets;
                }
            });
        }

        // The fragment itself handles all three clicks; onClick tells them apart by view id.
        mCloseTv.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        mVouchersly.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The promotions dialog, its adapter and the loading dialog must exist before setPayWay
        // runs, because its callbacks use them.
        initSelectDialog();
        loadingDialog = new PayLoadingDialog(getActivity());
        mPaymentAdapter = new PaymentAdapter(getActivity());
        gv_payway.setAdapter(mPaymentAdapter);
        gv_payway.setOnItemClickListener(this);

        // The arguments must hold goods_item and pay_config; without them mGoodsItem or
        // cyPayConfig is null and the next lines throw.
        mAccountId = getArguments().getString("account");
        mUserId = getArguments().getString("uid");
        mOrderId = getArguments().getString("order_id");
        mGoodsItem = (GoodsItem) getArguments().getSerializable("goods_item");
        cyPayConfig = (CyPayConfig) getArguments().getSerializable("pay_config");
        mToken = getArguments().getString("token");
        appkey = getArguments().getString("appkey");
        // Captures the original price before any voucher validation writes a discounted price into
        // mGoodsItem.
        mGoodsOldAmount = mGoodsItem.getGoods_price();

        if (cyPayConfig.isLandscape()) {
            // In landscape the grid shows four ways per row; otherwise the column count from the
            // layout stays.
            gv_payway.setNumColumns(4);
        }

        // A payNewAmount argument means a voucher was already applied, so the row shows the used
        // amount and setVoucherCount later skips its request.
        if (getArguments().containsKey("payNewAmount")) {
            String mChangeAmount = getArguments().getString("payNewAmount");
            String amount = getActivity().getString(ResourcesUtil.getString("mgp_payment_vouchers_num_used_txt"), mChangeAmount);
            mVouchersAmount.setText(setStringColor(amount, ResourcesUtil.getColor("mgp_sdk_2_0_c3")));
        }

        if (getArguments().containsKey("vouchersCode")) {
            mVoucherCode = getArguments().getString("vouchersCode");
        }

        widgetBindData();
        setPayWay();
        setVoucherCount();
    }

    /**
     * 获取订单支付方式列表
     */
    private void setPayWay() {
        // Asks the server for the payment ways of this device and phone number, sorts them, fills
        // both grid and promotions list, and shows a loading dialog that can cancel the request.
        String phoneNumber = PlatformUtils.getNativePhoneNumber(getActivity());


        // The returned label identifies this request so the loading dialog's cancel can abort it.
        final String label = CyPayNetwork.getInstance().requestPayWay(PlatformUtils.getIMEI(getActivity()), phoneNumber, new CyPayNetwork.OnRequestListener<List<PaymentWayItem>>() {
            @Override
            public void onSuccess(List<PaymentWayItem> paymentWayItems) {
                // Sorts in ascending order of getSort, so the way with the smallest sort value
                // comes first in the grid.
                Collections.sort(paymentWayItems, new MyComparator());
                mActList = new ArrayList<PaymentWayItem>();
                for (PaymentWayItem bean : paymentWayItems) {
                    String activity_describe_title = bean.getActivity_describe_title();
                    String activity_describe = bean.getActivity_describe();
                    // A way adds an entry to the promotions list only when both its title and its
                    // text are non-empty; ways with one or neither add nothing.
                    if (!TextUtils.isEmpty(activity_describe_title) && !TextUtils.isEmpty(activity_describe)) {
                        PaymentWayItem activityItem = new PaymentWayItem();
                        activityItem.setActivity_describe_title(activity_describe_title);
                        activityItem.setActivity_describe(activity_describe);
                        mActList.add(activityItem);
                    }
                }
                // With no promotions the button is hidden; one or more entries shows it.
                if (actionButton != null && mActList != null && mActList.size() < 1) {
                    actionButton.setVisibility(View.GONE);
                } else {
                    actionButton.setVisibility(View.VISIBLE);
                }


                adapter.upDataAndNotify(mActList);
                mPaymentAdapter.upDataAndNotify(paymentWayItems);
            }

            @Override
            public void onFailed(String failedMsg) {
                Toast.makeText(getActivity(), failedMsg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
                // Scrolls 118 dp down after the request ends, whether it succeeded or failed.
                mScrollView.smoothScrollTo(0, PlatformUtils.dip2px(getActivity(), 118.0f));
            }
        });
        // The dialog is shown after the request is issued and is dismissed in onFinish.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        loadingDialog.setOnLoadingListener(new PayLoadingDialog.OnLoadingListener() {
            @Override
            public void onCancel() {
                CyPayNetwork.getInstance().cannelRequest(label);
            }
        });
    }

    // 设置优惠券总数
    private void setVoucherCount() {
        // Reads the voucher switch from shared preferences, default off; the result also decides
        // in doPay whether vouchers are validated.
        isOpenVoucher = (boolean) SharedPreferencesUtils.get(getActivity(), "vouchers_switch", false);
        if (!isOpenVoucher) {
            return;
        }
        // When a voucher amount was passed in, the row already shows it, so no count is requested.
        if (getArguments().containsKey("payNewAmount")) {
            return;
        }

        mVouchersly.setVisibility(View.VISIBLE);
        // Shows a loading text in the row until onFinish replaces it with the count.
        mVouchersAmount.setText(getActivity().getString(ResourcesUtil.getString("mgp_loading")));
        CyPayNetwork.getInstance().requestVouchersConsumeCount(appkey, mToken, new CyPayNetwork.OnRequestListener<String>() {
            @Override
            public void onSuccess(String password) {
                if (!TextUtils.isEmpty(password)) {
                    // An empty response or a failure both give a count of "0", so onFinish always
                    // formats a value.
                    mVoucherCount = password;
                } else {
                    mVoucherCount = "0";
                }
            }

            @Override
            public void onFailed(String failedMsg) {
                mVoucherCount = "0";
                Toast.makeText(getActivity(), failedMsg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                String amount = getActivity().getString(ResourcesUtil.getString("mgp_payment_vouchers_num"), mVoucherCount);
                mVouchersAmount.setText(setStringColor(amount, ResourcesUtil.getColor("mgp_sdk_2_0_c3")));
            }
        });
    }

    // 更新优惠券使用金额
    public void setPayNewAmount(String amount, String voucherID) {
        String amountDate = "";
        if (TextUtils.isEmpty(voucherID)) {//未使用优惠券
            amountDate = getActivity().getString(ResourcesUtil.getString("mgp_payment_vouchers_num"), mVoucherCount);
            mVoucherCode = voucherID;
        } else if (TextUtils.isEmpty(amount)) {//未使用优惠券
            amountDate = getActivity().getString(ResourcesUtil.getString("mgp_payment_vouchers_num"), mVoucherCount);
            mVoucherCode = voucherID;
        } else {//使用了优惠券
            amountDate = getActivity().getString(ResourcesUtil.getString("mgp_payment_vouchers_num_used_txt"), amount);
            mVoucherCode = voucherID;
        }
        mVouchersAmount.setText(setStringColor(amountDate, ResourcesUtil.getColor("mgp_sdk_2_0_c3")));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        doPay(position);
    }

    private void doPay(int position) {
        // Nothing is paid without a network connection; a toast is shown instead.
        if (NetWorkUtils.isNetworkConnected(getActivity())) {

            // A payment still in progress blocks any new choice; the tap is only logged.
            if (CYPaymentActivity.getFragmentHandleAble().isPayIng()) {
                CYPayLog.e("上次选择的支付方式还在进行中,暂无法再选择支付方式");
                return;
            }

            // The grid position maps to the adapter item, and its payment id picks the PayWayAble;
            // an unknown id does nothing.
            PaymentWayItem item = (PaymentWayItem) mPaymentAdapter.getItem(position);
            String payment_id = item.getPayment_id();

            if ("p00001".equals(payment_id)) {/*连动天游支付*/
                PayWayAble payWay = new AliPayImpl(false);
                // The paying flag is set here only for p00001, p00002, p00003 and p00010; the
                // other ways start without it, and doPayWay clears it when a result arrives.
                CYPaymentActivity.getFragmentHandleAble().payIng(true);
                if (payWay != null) {
                    // With vouchers off the way pays at the current price; with them on, the
                    // current voucher is validated first and the payment starts only from that
                    // callback.
                    if (!isOpenVoucher) {
                        doPayWay(payWay);
                    } else {
                        doVoucherCheck(payWay, mVoucherCode, payment_id);
                    }
                }
            } else if ("p00002".equals(payment_id)) {/*网联天游支付*/
                PayWayAble payWay = new AliPayImpl(true);
                CYPaymentActivity.getFragmentHandleAble().payIng(true);
                if (payWay != null) {
                    if (!isOpenVoucher) {
                        doPayWay(payWay);
                    } else {
                        doVoucherCheck(payWay, mVoucherCode, payment_id);
                    }
                }
            } else if ("p00003".equals(payment_id)) {
                PayWayAble payWay = new UPPayImpl();
                CYPaymentActivity.getFragmentHandleAble().payIng(true);
                if (payWay != null) {
                    if (!isOpenVoucher) {
                        doPayWay(payWay);
                    } else {
                        doVoucherCheck(payWay, mVoucherCode, payment_id);
                    }
                }
            } else if ("p00004".equals(payment_id)) {/*微信支付*/
                PayWayAble payWay = new WeChatPayImpl();
                if (payWay != null) {
                    // The voucher code is turned into text, so null becomes "null", the same form
                    // doVoucherCheck stores. Example: an earlier attempt validated with no voucher
                    // stored "null"; choosing voucher V1 now gives "V1" ≠ "null", so the mismatch
                    // dialog offers the earlier amount instead of paying.
                    if (isOpenVoucher && !TextUtils.isEmpty(mGoodsLastTimeWXPayAmount) && !("" + mVoucherCode).equals(mVouchersLastTimeWXCode)) {
                        CYPayLog.e("微信支付金额发生变化,创建订单失败,支付失败");
                        voucherPayFailed(mVouchersLastTimeWXCode, mGoodsLastTimeWXPayAmount, payWay, payment_id);
                    } else {
                        if (!isOpenVoucher) {
                            doPayWay(payWay);
                        } else {
                            doVoucherCheck(payWay, mVoucherCode, payment_id);
                        }
                    }
                }
            } else if ("p00005".equals(payment_id)) {/*Q币支付*/
                PayWayAble payWay = new TenPayImpl();
                if (payWay != null) {
                    // Same check as for p00004, using the values kept for p00005.
                    if (isOpenVoucher && !TextUtils.isEmpty(mGoodsLastTimeTPayAmount) && !("" + mVoucherCode).equals(mVouchersLastTimeTCode)) {
                        voucherPayFailed(mVouchersLastTimeTCode, mGoodsLastTimeTPayAmount, payWay, payment_id);
                    } else {
                        if (!isOpenVoucher) {
                            doPayWay(payWay);
                        } else {
                            doVoucherCheck(payWay, mVoucherCode, payment_id);
                        }
                    }
                }
            } else if ("p00006".equals(payment_id)) {/*摩9支付*/
                PayWayAble payWay = new Mo9PayImpl();
                if (payWay != null) {
                    if (!isOpenVoucher) {
                        doPayWay(payWay);
                    } else {
                        doVoucherCheck(payWay, mVoucherCode, payment_id);
                    }
                }
            } else if ("p00007".equals(payment_id)) {/*电话卡点卡*/
                PayWayAble payWay = new PhoneCardPayImpl();
                if (payWay != null) {
                    if (!isOpenVoucher) {
                        doPayWay(payWay);
                    } else {
                        doVoucherCheck(payWay, mVoucherCode, payment_id);
                    }
                }
            } else if ("p00008".equals(payment_id)) {/*点卡支付*/
                PayWayAble payWay = new GameCardImpl();
                if (payWay != null) {
                    if (!isOpenVoucher) {
                        doPayWay(payWay);
                    } else {
                        doVoucherCheck(payWay, mVoucherCode, payment_id);
                    }
                }
            } else if ("p00009".equals(payment_id)) {/*QQ钱包支付*/
                PayWayAble payWay = new TencentQQPayImpl();
                if (payWay != null) {
                    // Same check as for p00004, using the values kept for p00009.
                    if (isOpenVoucher && !TextUtils.isEmpty(mGoodsLastTimeQQPayAmount) && !("" + mVoucherCode).equals(mVouchersLastTimeQQCode)) {
                        voucherPayFailed(mVouchersLastTimeQQCode, mGoodsLastTimeQQPayAmount, payWay, payment_id);
                    } else {
                        if (!isOpenVoucher) {
                            doPayWay(payWay);
                        } else {
                            doVoucherCheck(payWay, mVoucherCode, payment_id);
                        }
                    }
                }
            } else if ("p00010".equals(payment_id)) {/*支付宝花呗*/
                PayWayAble payWay = new AliHuabeiImpl();
                CYPaymentActivity.getFragmentHandleAble().payIng(true);
                if (payWay != null) {
                    if (!isOpenVoucher) {
                        doPayWay(payWay);
                    } else {
                        doVoucherCheck(payWay, mVoucherCode, payment_id);
                    }
                }
            }
        } else {
            MyToast.showToast(getActivity(), getActivity().getString(ResourcesUtil.getString("mgp_payment_net_error_toast_txt")));
        }

    }

    /**
     * Starts the chosen payment with the current order data; mGoodsItem may hold a discounted
     * price set by validation or by voucherPayFailed.
     */
    private void doPayWay(PayWayAble payWay) {
        payWay.doPay(getActivity(), cyPayConfig, mUserId, mOrderId, mGoodsItem, new PayResultListener() {
            @Override
            public void onPayResult(boolean success, String msg, String paySucessType) {
                // A successful result goes to the fragment handle with its type; on failure
                // nothing is reported here, but the paying flag is cleared either way.
                if (success) {
                    CYPaymentActivity.getFragmentHandleAble().onPaySuccess(success, paySucessType);
                }
                CYPaymentActivity.getFragmentHandleAble().payIng(false);
            }
        });
    }

    /**
     * @param payWay     支付方式
     * @param mVoucherID 优惠券ID
     * @param payID      支付渠道
     */

    private void doVoucherCheck(final PayWayAble payWay, final String mVoucherID, final String payID) {
        String deviceId = "";
        String channelId = "";

        // Without a config the device and channel ids are sent as empty strings.
        if (cyPayConfig != null) {
            deviceId = cyPayConfig.getDeviceId();

            channelId = cyPayConfig.getChannelId();
        }

        final String label = CyPayNetwork.getInstance().requestVouchersValidate(mOrderId, mVoucherID, mToken, mGoodsOldAmount, deviceId, channelId, new CyPayNetwork.OnRequestListener<String>() {
            @Override
            public void onSuccess(String string) {
                // The response must be a numeric string; it replaces the price, so doPayWay
                // charges the discounted amount.
                mGoodsItem.setGoods_price(Double.parseDouble(string));
                // The validated voucher is also stored on the activity.
                CYPaymentActivity.setVoucherCode(mVoucherID);

                // Only these three ways record the last validated price and voucher; doPay
                // compares against them on the next attempt.
                if ("p00004".equals(payID)) {
                    mGoodsLastTimeWXPayAmount = mGoodsItem.getGoods_price();
                    mVouchersLastTimeWXCode = "" + mVoucherID;
                } else if ("p00005".equals(payID)) {
                    mGoodsLastTimeTPayAmount = mGoodsItem.getGoods_price();
                    mVouchersLastTimeTCode = "" + mVoucherID;
                } else if ("p00009".equals(payID)) {
                    mGoodsLastTimeQQPayAmount = mGoodsItem.getGoods_price();
                    mVouchersLastTimeQQCode = "" + mVoucherID;
                }
                doPayWay(payWay);
            }

            @Override
            public void onFailed(String failedMsg) {
                // The dialog text uses mGoodsOldAmount, and the original price is written back so
                // that "继续支付" pays the full amount.
                voucherCheckFailed(failedMsg, payWay, payID);
                mGoodsItem.setGoods_price(Double.parseDouble(mGoodsOldAmount));
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
            }
        });
        // The loading dialog covers the validation, and cancelling it aborts the request by its
        // label.
        if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();
        loadingDialog.setOnLoadingListener(new PayLoadingDialog.OnLoadingListener() {
            @Override
            public void onCancel() {
                CyPayNetwork.getInstance().cannelRequest(label);
            }
        });
    }

    //优惠券校验失败，继续支付，重新选券
    private void voucherCheckFailed(String failedMsg, final PayWayAble payWay, final String payID) {
        // Clears the paying flag while the dialog waits, so the grid accepts a new choice if the
        // user leaves it.
        CYPaymentActivity.getFragmentHandleAble().payIng(false);
        final PayCustomDialog customDialog = new PayCustomDialog(getActivity());
        WindowManager.LayoutParams params = customDialog.getWindow().getAttributes();
        params.dimAmount = 0.4f;
        customDialog.getWindow().setAttributes(params);
        customDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        customDialog.setTitle("提示");
        // The message is HTML: the original price and goods name are shown in bold red.
        customDialog.setMessage(failedMsg + ",是否继续以 ￥<strong><font color='#FF0000'>"
                + mGoodsOldAmount + "</font></strong> 的价格购买一个应用内商品 “<strong><font color='#FF0000'>"
                + mGoodsItem.getGoods_name() + "</font></strong>” ?");
        customDialog.setYesOnclickListener("继续支付", new PayCustomDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                customDialog.dismiss();
                // Sets the paying flag again only for the ways for which doPay sets it before
                // paying.
                if ("p00001".equals(payID) || "p00002".equals(payID) || "p00003".equals(payID) || "p00010".equals(payID)) {
                    CYPaymentActivity.getFragmentHandleAble().payIng(true);
                }
                doPayWay(payWay);
            }
        });
        customDialog.setNoOnclickListener("重新选券", new PayCustomDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                customDialog.dismiss();
                Bundle bundle = new Bundle();
                // The voucher page gets the original amount so vouchers are offered against the
                // full price.
                bundle.putString("order_amount", mGoodsOldAmount);
                CYPaymentActivity.getFragmentHandleAble().changeFragment("PAYMENT_VOUCHERS", bundle);
            }
        });
        customDialog.show();
    }

    //优惠券金额变更导致支付失败，重新支付
    private void voucherPayFailed(final String voucherCode, final String goodsLastTimePayAmount, final PayWayAble payWay, final String payID) {
        final PayCustomDialog customDialog = new PayCustomDialog(getActivity());
        WindowManager.LayoutParams params = customDialog.getWindow().getAttributes();
        params.dimAmount = 0.4f;
        customDialog.getWindow().setAttributes(params);
        customDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        customDialog.setTitle("提示");
        customDialog.setMessage("订单已存在，返回游戏重新支付,是否继续以上次订单 ￥<strong><font color='#FF0000'>"
                + goodsLastTimePayAmount + "</font></strong> 的价格购买一个应用内商品 “<strong><font color='#FF0000'>"
                + mGoodsItem.getGoods_name() + "</font></strong>” ?");
        customDialog.setYesOnclickListener("继续支付", new PayCustomDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                customDialog.dismiss();
                // The earlier amount becomes the price before paying.
                mGoodsItem.setGoods_price(Double.parseDouble(goodsLastTimePayAmount));
                // "null" is what doVoucherCheck stores when no voucher was used, so that case pays
                // directly; otherwise the earlier voucher is validated again and its result sets
                // the price.
                if (TextUtils.isEmpty(voucherCode) || voucherCode.equals("null")) {
                    doPayWay(payWay);
                } else {
                    doVoucherCheck(payWay, voucherCode, payID);
                }
            }
        });
        customDialog.setNoOnclickListener("返回游戏", new PayCustomDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                customDialog.dismiss();
                // Passes the earlier voucher to the activity before reporting failure and
                // finishing.
                CYPaymentActivity.setVoucherCode(voucherCode);
                CYPaymentActivity.getFragmentHandleAble().onPayFailed();
                getActivity().finish();
            }
        });
        customDialog.show();
    }

    /**
     * Builds the promotions dialog once; it closes on an outside touch and hides the system
     * navigation bar. Its list stays empty until setPayWay fills the adapter.
     */
    private void initSelectDialog() {

        dialog = new Dialog(getActivity(), ResourcesUtil.getStyle("mgp_onlineserver_custom_dialog_style"));
        dialog.setContentView(ResourcesUtil.getLayout("mgp_sdk_2_0_pay_cashier_act_dialog"));
        dialog.setCanceledOnTouchOutside(true);
        //隐藏虚拟按键
        NotchUtil.hideBottomUIMenuForDialog(dialog);
        ListView listView = (ListView) dialog.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_pay_cashier_act_ListView"));
        adapter = new ActionListViewAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    private void widgetBindData() {
        // Each label is hidden when its value is empty; otherwise the value is put into a
        // formatted resource string.
        if (TextUtils.isEmpty(PlatformUtils.getApplicationName(getActivity()))) {
            mGameNameTv.setVisibility(View.GONE);
        } else {
            String gamename = getActivity().getString(ResourcesUtil.getString("mgp_sdk_2_0_pay_cashier_game_name_txt"), PlatformUtils.getApplicationName(getActivity()));
            mGameNameTv.setText(gamename);
        }
        if (TextUtils.isEmpty(mAccountId)) {
            mGameAccTv.setVisibility(View.GONE);
        } else {
            // The first six characters of the account id are dropped before display, so an id of
            // "abcdef1234" shows "1234".
            String playAcc = mAccountId.substring(6);
            String gameAcc = getActivity().getString(ResourcesUtil.getString("mgp_sdk_2_0_pay_cashier_game_acc_txt"), playAcc);
            mGameAccTv.setText(gameAcc);
        }
        if (TextUtils.isEmpty(mGoodsItem.getGoods_name())) {
            mGoodsNameTv.setVisibility(View.GONE);
        } else {
            String goodsname = getActivity().getString(ResourcesUtil.getString("mgp_sdk_2_0_pay_cashier_goods_name_txt"), mGoodsItem.getGoods_name());
            mGoodsNameTv.setText(goodsname);
        }
        if (TextUtils.isEmpty(mGoodsItem.getGoods_price())) {
            mGoodsPriceTv.setVisibility(View.GONE);
        } else {
            String goodsPrice = getActivity().getString(ResourcesUtil.getString("mgp_sdk_2_0_pay_cashier_charge_price_txt"), mGoodsItem.getGoods_price());
            // The price text is styled from the first full-width colon onward by initSString.
            mGoodsPriceTv.setText(initSString(goodsPrice, ResourcesUtil.getColor("mgp_sdk_2_0_c3")));
        }
    }

    /**
     * 设置字体格式
     */
    private SpannableString initSString(String str, int strColor) {
        SpannableString string = new SpannableString(str);
        string.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(strColor)),
                str.indexOf("：") + 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    //颜色字体
        string.setSpan(new AbsoluteSizeSpan(20, true),
                str.indexOf("：") + 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    //dp字体大小
        return string;
    }

    /**
     * Colours the first number in the text, dots included. Example: "used 12.5 off" finds its
     * first digit at index 5 and stops at the space at index 9, so "12.5" is coloured. Text with
     * no digit gets an empty span at 0.
     */
    private SpannableString setStringColor(String str, int strColor) {
        SpannableString string = new SpannableString(str);
        ForegroundColorSpan color = new ForegroundColorSpan(getActivity().getResources().getColor(strColor));
        int end = 0, start = 0;
        boolean isNeedBitNumber = false;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i)) && !isNeedBitNumber) {
                isNeedBitNumber = true;
                start = i;
            } else if (isNeedBitNumber && (str.charAt(i) != '.') && !Character.isDigit(str.charAt(i))) {
                end = i;
                break;
            }
        }
        // 数字位于末尾时着色到字符串结尾
        if (isNeedBitNumber && end == 0) {
            end = str.length();
        }
        string.setSpan(color, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return string;
    }

    @Override
    public void onClick(View v) {
        // Closing reports a payment failure to the handle and finishes the activity.
        if (v.getId() == ResourcesUtil.getId("mgp_pay_cashier_close_tv")) {
            CYPaymentActivity.getFragmentHandleAble().onPayFailed();
            getActivity().finish();
        } else if (v.getId() == ResourcesUtil.getId("mgp_pay_cashier_act_ImageButton")) {
            if (dialog != null) {
                dialog.show();
            }
        } else if (v.getId() == ResourcesUtil.getId("mgp_pay_vouchers_ly")) {
            // A second tap within 500 ms is ignored so the voucher page is not opened twice.
            if (PayUtils.isFastClick(500)) {

            } else {
                Bundle bundle = new Bundle();
                // The voucher page gets the current voucher and the original amount.
                bundle.putString("voucher_code", mVoucherCode);
                bundle.putString("order_amount", mGoodsOldAmount);
                CYPaymentActivity.getFragmentHandleAble().changeFragment("PAYMENT_VOUCHERS", bundle);
            }
        }
    }


    @Override
    public void onDestroy() {
        // Both dialogs are dismissed before the fragment is destroyed so neither stays attached to
        // a window that is going away.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Orders payment ways by ascending getSort; the sort in setPayWay uses it.
     */
    private class MyComparator implements Comparator<PaymentWayItem> {
        @Override
        public int compare(PaymentWayItem o1, PaymentWayItem o2) {
            return o1.getSort() > o2.getSort() ? 1 : -1;
        }
    }

}
