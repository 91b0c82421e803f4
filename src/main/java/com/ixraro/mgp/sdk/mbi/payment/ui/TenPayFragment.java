/*
 * Hosts a web checkout page in a WebView for one order and reports completion to a subclass
 * through onPayResult. onCreateView inflates the layout, wires the back and retry buttons and
 * creates the loading dialog. onViewCreated then reads the order from the fragment arguments,
 * builds the payment URL with its query parameters, loads it and installs a WebViewClient. That
 * client hides the loading dialog when a page finishes or fails, swaps in the error view on
 * failure, and treats navigation to the configured callback URL as a successful payment. onClick
 * either pops the fragment (back button) or restores the WebView and reloads after an error (retry
 * button).
 */
package com.ixraro.mgp.sdk.mbi.payment.ui;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.payment.Contants;
import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.platform.ui.widget.NetErrorView;
import com.ixraro.mgp.sdk.mbi.payment.ui.widget.PayLoadingDialog;
import com.ixraro.mgp.sdk.mbi.payment.utils.CYPayLog;
import com.ixraro.mgp.sdk.mbi.payment.utils.PayUtils;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.utils.NotchUtil;

import java.net.URLEncoder;

/**
 * Subclasses supply onPayResult, and the fragment needs arguments holding order_id, debug_mode,
 * uid and goods_item before onViewCreated runs.
 */
public abstract class TenPayFragment extends BaseFragment implements View.OnClickListener
{
    private View mTitle;
    private ImageButton mBackIBtn;
    private TextView mTitleTv;
    private Bundle mBundle;
    private String mOrderID;
    /**
     * Passed to the Contants lookups to choose which set of payment, notify and callback addresses
     * is used; it stays 0 until the arguments are read.
     */
    private int debugMode = 0;
    private GoodsItem mGoodsItem;
    private String mUID;
    private String mURL;
    private WebView mWebView;
    private NetErrorView mErrorView;
    private Button mRetryBtn;
    private PayLoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_tenpay"), container, false);
        mWebView = (WebView) view.findViewById(ResourcesUtil.getId("mgp_tenpay_wv"));
        mErrorView = (NetErrorView) view.findViewById(ResourcesUtil.getId("mgp_tenpay_error_ll"));
        mTitle = view.findViewById(ResourcesUtil.getId("payment_title"));
        mBackIBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
        mTitleTv = (TextView) mTitle.findViewById(ResourcesUtil.getId("mgp_title_tv"));
        mTitleTv.setText(ResourcesUtil.getString("mgp_title_tv_payment_way"));
        mRetryBtn = mErrorView.getRefreshBtn();
        // Created here, before onViewCreated shows it, so every WebViewClient callback below
        // dismisses a dialog that already exists.
        loadingDialog = new PayLoadingDialog(getContext());

        mBackIBtn.setOnClickListener(this);
        mRetryBtn.setOnClickListener(this);

        // Adjusts the title bar height and the back button margins to suit display cutouts.
        NotchUtil.setTitleViewHeight(getContext(), mTitle);
        NotchUtil.setTitleLeftButtonMargins(getContext(), mBackIBtn, 60, 40);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // getArguments must return a bundle, because each key is read without a check and
        // goods_item is dereferenced below.
        mBundle = getArguments();
        mOrderID = mBundle.getString("order_id");
        debugMode = mBundle.getInt("debug_mode");
        mUID = mBundle.getString("uid");
        mGoodsItem = (GoodsItem) mBundle.getSerializable("goods_item");

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // If encoding throws, the exception is logged and goods_name stays null, which string
        // concatenation writes into the URL as the text null.
        String goods_name = null;
        try
        {
            goods_name = URLEncoder.encode(mGoodsItem.getGoods_name(), "UTF-8");
        }
        catch (Exception e)
        {
            CYPayLog.e(e);
        }
        // total_fee is the price multiplied by 100 through PayUtils.mul, and the int cast drops
        // any fraction left after that multiplication. The notify and callback addresses use the
        // same debugMode as the base URL, and the callback address is what
        // shouldOverrideUrlLoading later matches.
        mURL = Contants.URL.getURL(debugMode, Contants.URL.TENPAY) +
                "?sp_billno=" + mOrderID + "&total_fee=" + String.valueOf((int) PayUtils.mul(mGoodsItem.getGoods_price(), "100"))
                + "" +
                "&desc=" + goods_name + "" +
                "&notify_url=" + Contants.NOTIFY.getTenpayNotifyUrl(debugMode) +
                "&callback_url=" + Contants.NOTIFY.getTenpayCallBackUrl(debugMode);
        CYPayLog.d("tenpay url = " + mURL);
        mWebView.loadUrl(mURL);
        //添加加载条
        if (loadingDialog != null && !loadingDialog.isShowing())
        {
            loadingDialog.show();
        }

        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                // Runs on every page finish, including pages reached by navigation inside the
                // checkout.
                loadingDialog.dismiss();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                // Cancelling the handler stops loading any page that has a certificate error
                // instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                // The isShown check stops a second error from toggling views that are already
                // swapped.
                if (!mErrorView.isShown())
                {
                    mErrorView.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                }
                loadingDialog.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // A prefix match on the callback URL for this debugMode counts as success; that
                // page is not loaded, and returning true consumes the navigation.
                if (url.startsWith(Contants.NOTIFY.getTenpayCallBackUrl(debugMode)))
                {
                    onPayResult(true);
                    return true;
                }
                else
                {
                    // Both branches load every other URL in this same WebView, and returning true
                    // keeps the system from handing it elsewhere.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        view.loadUrl(url);
                    }
                    else
                    {
                        view.loadUrl(url);
                    }
                    return true;
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Resource ids are resolved at run time through ResourcesUtil and compared with the id of
        // the clicked view.
        if (v.getId() == ResourcesUtil.getId("mgp_title_left_ibtn"))
        {
            CYPaymentActivity.getFragmentHandleAble().popup();
        }
        else if (v.getId() == ResourcesUtil.getId("mgp_net_error_refresh_btn_id"))
        {
            // Reverses the swap made in onReceivedError before reloading the current page.
            mErrorView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.reload();
        }
    }

    /**
     * Within this class it is called only with true, when the callback URL is reached.
     */
    public abstract void onPayResult(boolean success);
}
