/*
 * Shows the re-sign agreement page in a WebView and, when the agree button is tapped, sends the
 * add-protocol account action with the uid and token from the arguments. A reply with code 0 and
 * status 1 is passed to fragmentHandleAble.handleAgreementSuccess, and any other reply shows a
 * re-sign toast. The two web clients switch the view between the WebView and an error TextView,
 * sharing mLoadFailed so that onPageFinished does not hide an error reported during the same load.
 * Tapping the error view reloads the page, and cancelling the dialog finishes the host activity.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.Contants;
import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountLog;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * 用户协议重新签订UI
 *
 */
public class UserAgreementFragment extends BaseDialogFragment implements View.OnClickListener {


    /**
     * Read from the arguments at each agree tap and reused inside the request callback.
     */
    private String uid;
    private String token;
    private WebView mWebView;
    private TextView tv_errorView;
    private Button bt_agreed;
    /**
     * Reset by onPageStarted and set by the error callbacks, so it describes only the current
     * load.
     */
    private boolean mLoadFailed;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_4_0_dialog_user_agreement_webview"), container, false);
        mWebView = (WebView) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_user_agreement_webView"));
        tv_errorView = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_user_agreement_error"));
        bt_agreed = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_user_agreement_Button"));
        // The error TextView is clickable as well, and onClick turns a tap on it into a reload.
        bt_agreed.setOnClickListener(this);
        tv_errorView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView.getSettings().setJavaScriptEnabled(true);            // 设置支持js
        // Both clients are instance fields initialised at construction, so they exist by the time
        // the view is created.
        mWebView.setWebViewClient(UserAgreementClient);                // 设置WebViewClient
        mWebView.setWebChromeClient(UserAgreementChromeClient);                // 设置WebChromeClient
        // Loading starts as soon as the view exists, which fires onPageStarted and its loading
        // dialog.
        mWebView.loadUrl(Contants.WEB.CHENGYOU_USER_RESIGN);          // 加载url
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_user_agreement_error")) {
            mWebView.reload();//刷新网页
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_user_agreement_Button")) {
            reSignUserAgreement();
        }
    }

    /**
     * 重新签订用户协议
     */
    private void reSignUserAgreement() {
        uid = getArguments().getString("uid");
        token = getArguments().getString("token");
        // A one-element array gives the anonymous listener a flag it can change, so onSuccess can
        // tell onFinish whether to keep the loading dialog.
        final boolean[] continued = {false};
        final String label = CyNetwork.getInstance()
                .requestAccountAction(Contants.URL.CHENGYOU_LOGIN_ACCOUNT_ACTION_ADDPROTOCOL, uid, token, new CyNetwork.OnRequestListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt gives 0 for a missing key. A reply without "code" therefore
                            // passes this check, while one without "status" gets the re-sign
                            // toast.
                            int code = jsonObject.optInt("code");
                            int status = jsonObject.optInt("status");
                            if (code==0) {
                                if (status==1) {
                                    String account = getArguments().getString("account");
                                    String type = getArguments().getString("type");
                                    int agreement_mode = getArguments().getInt("agreement_mode");
                                    String resultMsg = getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success"));
                                    continued[0] = true;
                                    // Continues the flow with the arguments' account, type and
                                    // agreement_mode. continued was set just before this, so
                                    // onFinish leaves the loading dialog to the next step.
                                    fragmentHandleAble.handleAgreementSuccess(agreement_mode,resultMsg,uid, token, account, type);
                                }else {
                                    String errMsg = UserAgreementFragment.this.getString(ResourcesUtil.getString("mgp_sdk_4_0_user_agreement_srt_re_sign"));
                                    Toast.makeText(UserAgreementFragment.this.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                String errMsg = UserAgreementFragment.this.getString(ResourcesUtil.getString("mgp_sdk_4_0_user_agreement_srt_re_sign"));
                                Toast.makeText(UserAgreementFragment.this.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is printed and the re-sign message is shown.
                            e.printStackTrace();
                            String errMsg = UserAgreementFragment.this.getString(ResourcesUtil.getString("mgp_sdk_4_0_user_agreement_srt_re_sign"));
                            Toast.makeText(UserAgreementFragment.this.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        // The server's message is only shown, and the loading dialog is closed by
                        // onFinish.
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        // The activation check started from onSuccess keeps the dialog
                        if (!continued[0]) {
                            fragmentHandleAble.dismissLoading();
                        }
                    }
                });
        fragmentHandleAble.showLoading(null, new LoadingDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                // Cancelling the loading dialog aborts the request by the label the network layer
                // returned.
                CyNetwork.getInstance().cannelRequest(label);
            }
        });

    }

    public WebChromeClient UserAgreementChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Closes the loading dialog once progress reports 100, which can happen before
            // onPageFinished.
            if (newProgress == 100) {
                AccountLog.dd("Web setWebChromeClient 网页的加载进度为: " + newProgress + "%");
                fragmentHandleAble.dismissLoading();
            }
        }

        //根据标题判断是否加载失败，失败则显示错误界面
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            AccountLog.dd("Web setWebChromeClient onReceivedTitle : " + title);
            // Some error pages arrive with a normal HTTP status, so the title is checked too.
            show404Error(title);
        }
    };

    /**
     * 注册Webview监听事件
     */
    public WebViewClient UserAgreementClient = new WebViewClient() {

        // 开始加载网页时调用
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AccountLog.dd("Web setWebViewClient 开始加载网页:" + url);
            mLoadFailed = false;
            // Every new page, including a reload from the error view, reopens the loading dialog
            // with no cancel listener.
            fragmentHandleAble.showLoading("", null);
        }

        // 连接跳转时回调的方法
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AccountLog.dd("Web setWebViewClient shouldOverrideUrlLoading:" + url);
            // Returning true after loading the link here keeps every navigation inside this
            // WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        // 当网页加载完成调用
        @Override
        public void onPageFinished(WebView view, String url) {
            AccountLog.dd("Web setWebViewClient 网页加载完成:" + url);
            fragmentHandleAble.dismissLoading();
            // The page is made visible first, unless an error was already reported, so that the
            // title check below can still replace it with the error view.
            if (!mLoadFailed) {
                showAgreementView();
            }
            // Runs even after showAgreementView, so an error title still hides the page at the end
            // of loading.
            show404Error(view.getTitle());
        }

        // 加载页面出错时调用，显示自定义错误界面
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            AccountLog.dd("Web setWebViewClient 加载页面的服务器出现错误:" + errorCode);
            super.onReceivedError(view, errorCode, description, failingUrl);
            fragmentHandleAble.dismissLoading();
            // Marks the load as failed so the onPageFinished call that follows does not bring the
            // page back.
            mLoadFailed = true;
            showErrorView();
        }

        // 服务器返回HTTP错误时调用
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            fragmentHandleAble.dismissLoading();
            int code = 0;
            // getStatusCode exists only from API 21, so on older devices code stays 0 and no error
            // view is shown here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                code = errorResponse.getStatusCode();
            }
            AccountLog.dd("Web setWebViewClient onReceivedHttpError code:" + code);
            // Only 404 and 500 switch to the error view; other statuses are logged only.
            if (HttpURLConnection.HTTP_NOT_FOUND == code || HttpURLConnection.HTTP_INTERNAL_ERROR == code) {//404服务器500错误 显示错误页面
                // Only the page's own failure keeps the error view once loading finishes
                if (request.isForMainFrame()) {
                    mLoadFailed = true;
                }
                showErrorView();
            }
        }

        // 证书错误时交由默认处理，取消加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            AccountLog.dd("Web setWebViewClient 处理https请求:" + error);
            super.onReceivedSslError(view, handler, error);
        }
    };

    /**
     * @param title Webview加载的标题 包含错误标识时显示自定义的错误界面
     */
    private void show404Error(String title) {
        if (title == null) {
            return;
        }
        // This is a case-sensitive substring check. For example, "Error 502" matches through
        // "Error", and "page-404" through "404", but a lowercase "error" does not match.
        if (title.contains("404") || title.contains("500")
                || title.contains("Error") || title.contains("state=false")) {
            showErrorView();
        }
    }

    /**
     * 显示错误界面
     */
    private void showErrorView() {
        // The two views are always toggled together, so exactly one of the page and the error text
        // is visible.
        mWebView.setVisibility(View.GONE);
        tv_errorView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示协议页面
     */
    private void showAgreementView() {
        mWebView.setVisibility(View.VISIBLE);
        tv_errorView.setVisibility(View.GONE);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling this dialog also finishes the host activity, so backing out ends the whole
        // flow.
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the WebView with the fragment and closes any loading dialog that a page load
        // left open.
        mWebView.destroy();
        fragmentHandleAble.dismissLoading();
    }
}
