/*
 * Shows a web page in a dialog fragment, loading the URL passed in the "url" argument.
 * onCreateView inflates the layout and finds the views by resource name. onViewCreated then sets
 * up the WebView, its page and title clients, and a JavaScript bridge named "cyuc". It loads the
 * page only when the first stored account has a non-empty token; otherwise it shows the error
 * text. The mReceiveError flag links the page callbacks so a failed load keeps the error view
 * visible. The bridge lets the page close the screen, log out, write a new token or login name
 * back to storage and preferences, or ask the host to open charge history.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.CYAccountSDK;
import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.storage.CYMGAccBean;
import com.ixraro.mgp.sdk.mbi.account.storage.CYStorageMaster;
import com.ixraro.mgp.sdk.mbi.account.ui.widget.AccLoadingDialog;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountLog;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.platform.utils.NotchUtil;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class WebViewFragment extends BaseDialogFragment implements View.OnClickListener{

    /**
     * Page key that tonativepage compares against; any other key sent by the page does nothing.
     */
    private static final String OPEN_CHARGE_HISTORY = "PAGEKEY_CHARGE_HISTORY";

    /**
     * Created in onCreateView, shown on every page start, and dismissed on page finish, on load
     * error and in onDestroy.
     */
    private AccLoadingDialog loadingDialog;
    private WebView mWebView;
    private TextView tv_web_title;
    /**
     * Set by onReceivedError and cleared by each onPageStarted; onPageFinished still runs after an
     * error, so it checks this flag before showing the page and hiding the error text.
     */
    private boolean mReceiveError;
    private LinearLayout titleLayout;
    private TextView tv_errorView;
    public WebViewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog style is looked up by name at runtime, so the name must match a style
        // resource in the host package.
        setStyle(STYLE_NO_TITLE, ResourcesUtil.getStyle(getContext(),"mgp_sdk_4_0_dialog_fragment_navigationBarColor_style"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view below is resolved by name through ResourcesUtil, so the names must match the
        // ids in this layout or findViewById returns null.
        View view = inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_webview"), container, false);
        loadingDialog = new AccLoadingDialog(getContext());

        titleLayout = (LinearLayout) view.findViewById(ResourcesUtil.getId("mgp_title_layout"));
        // Adjusts the title bar height for notched screens before the buttons are given their own
        // notch margins.
        NotchUtil.setTitleViewHeight(getContext(), titleLayout);

        tv_web_title = (TextView) view.findViewById(ResourcesUtil.getId("mgp_title_tv"));
        mWebView = (WebView) view.findViewById(ResourcesUtil.getId("web_view"));
        tv_errorView = (TextView) view.findViewById(ResourcesUtil.getId("tv_web_error"));
        ImageButton mgp_title_left_ibtn = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
        ImageButton mgp_title_right_ibth = (ImageButton) view.findViewById(ResourcesUtil.getId("mgp_title_right_ibth"));
        mgp_title_left_ibtn.setOnClickListener(this);
        mgp_title_right_ibth.setOnClickListener(this);

        NotchUtil.setTitleLeftButtonMargins(getContext(), mgp_title_left_ibtn, 60, 36);
        NotchUtil.setTitleRightButtonMargins(getContext(), mgp_title_right_ibth, 60, 36);

        //配置 webview
        setWebViewMargins();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // JavaScript must be on for the page to reach the cyuc bridge added below.
        mWebView.getSettings().setJavaScriptEnabled(true);

        //设置是否显示水平滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        //设置是否显示垂直滚动条
        mWebView.setVerticalScrollBarEnabled(false);

        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebView.getSettings().setLoadWithOverviewMode(true);

        String ua = mWebView.getSettings().getUserAgentString();
        // Appends SDK version and channel tokens to the default user agent string, so every
        // request from this view carries them.
        mWebView.getSettings().setUserAgentString(ua + "SDKVersion/330 SDKChannel/And_Example_Official");

        // Handles the back key while the WebView has focus; it consumes only the key-down event
        // and passes on everything else.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {

                    // Steps back through page history first; the no-cache mode set here stays in
                    // force for all later loads, because nothing resets it.
                    if (mWebView.canGoBack()) {
                        //设置缓存
                        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        mWebView.goBack();
                    } else {
                        // fragmentHandleAble comes from the base class; when there is no page
                        // history, back closes the host activity.
                        fragmentHandleAble.finishActivity();
                    }
                    return true;
                }

                return false;
            }
        });

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                AccountLog.d("onPageStarted:" + url);
                // Each new load starts with no error, so a failure on an earlier page does not
                // hide a later good one.
                mReceiveError = false;
                //弹出loading
                if (null != loadingDialog && !loadingDialog.isShowing()) {
                    // The isShowing check keeps redirects and in-place loads from showing the
                    // dialog twice.
                    loadingDialog.show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //同一站点的网页在本页加载；其他站点或协议的链接不带 cyuc 接口，交给系统打开
                Uri uri = Uri.parse(url);
                // Links are compared against the entry URL argument: a link with the same scheme
                // and host is loaded here, and anything else, such as a different host or a tel:
                // link, goes to ACTION_VIEW.
                Uri entry = Uri.parse(getArguments().getString("url"));
                if (TextUtils.equals(uri.getScheme(), entry.getScheme()) && TextUtils.equals(uri.getHost(), entry.getHost())) {
                    // Loading it by hand starts a new onPageStarted/onPageFinished cycle;
                    // returning true below stops the WebView from also navigating on its own.
                    mWebView.loadUrl(url);
                } else {
                    try {
                        // If no installed app handles the link, it is only logged, and the WebView
                        // stays on the current page.
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        AccountLog.d("no app for " + url);
                    }
                }
                //返回值是true的时候控制网页url跳转得自己设置
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                AccountLog.d("onPageFinished:" + url);
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }

                // The page is only revealed when this load reported no error; after a failure the
                // error text stays until a later load finishes cleanly.
                if (!mReceiveError) {
                    mWebView.setVisibility(View.VISIBLE);
                    tv_errorView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                AccountLog.d("onLoadResource:" + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                AccountLog.d("onReceivedError:");
                mReceiveError = true;
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
                // Hides the WebView rather than showing the browser's own error page.
                mWebView.setVisibility(View.GONE);
                tv_errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时由默认实现取消加载
                super.onReceivedSslError(view, handler, error);
            }
        };

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Shows at most the first four characters of the page title; for example, "Account
                // Center" becomes "Acco".
                tv_web_title.setText(title.length() > 4 ? title.substring(0, 4) : title );
            }
        };
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);

        //类名必须是cyuc， 方法名也不能错
        mWebView.addJavascriptInterface(new MyInterface(), "cyuc");

        //加载web逻辑开始
        List<CYMGAccBean> tokenAccList = CYStorageMaster.getInstance().getAccList();
        // The token is read from the first stored account only; a null or empty list leaves it
        // empty, and that leads to the error branch.
        String authToken = "";
        if(tokenAccList != null && !tokenAccList.isEmpty()) {
            authToken = tokenAccList.get(0).getmToken();
        }
        if (TextUtils.isEmpty(authToken)) {
            mWebView.setVisibility(View.GONE);
            tv_errorView.setVisibility(View.VISIBLE);
        } else {
            // Requires the fragment arguments to hold a "url" string; the same value is read again
            // in shouldOverrideUrlLoading.
            String url = getArguments().getString("url");
            AccountLog.d("个人中心入口->" + url);
            mWebView.loadUrl(url);
        }

    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by comparing the view id with ids looked up by name; the right
        // button always finishes, and the left one behaves like the back key.
        if (view.getId() == ResourcesUtil.getId("mgp_title_right_ibth")){
            getActivity().finish();

        } else if (view.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")){
            if (mWebView.canGoBack()) {
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                mWebView.goBack();
            }else {
                getActivity().finish();
            }
        }
    }

    private void setWebViewMargins() {
        // The insets listener is set only on API 26 and above, so older devices keep the layout
        // margins as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWebView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                    PlatformLog.e("PlatformGame", "异形屏->WebView页面:" + (windowInsets == null ? "对象为空" : windowInsets));
                    NotchUtil.setNotchScreenWebViewMargins(getContext(), mWebView, windowInsets);
                    // Returns the insets unchanged so that other views still receive them.
                    return windowInsets;
                }
            });
        }
    }

    public class MyInterface{
        @JavascriptInterface
        public void closeview(){
            AccountLog.d("closeview");
            getActivity().finish();
        }

        @JavascriptInterface
        public void logout(){
            AccountLog.d("web logout");
            CYAccountSDK.getInstance().logout();
            getActivity().finish();
        }

        //修改cysid
        @JavascriptInterface
        public void update_cysid(String oldCysid, String newCysid){
            AccountLog.i("update token");
            // Only the first stored account is updated; storing it again through login saves the
            // new token, and the preferences copy is written even when no account exists.
            List<CYMGAccBean> accList = CYStorageMaster.getInstance().getAccList();
            if(accList != null && !accList.isEmpty()) {
                CYMGAccBean accBean = accList.get(0);
                accBean.setmToken(newCysid);
                CYStorageMaster.getInstance().login(accBean);
            }

            //更新token信息
            setAuthToken(newCysid);
        }

        //修改cysid和登录名
        @JavascriptInterface
        public void update_loginname(String oldCysid, String newCysid, String oldname, String newname){
            AccountLog.i("update cysid");
            AccountLog.i("old oldname = " + oldname + " and newname = " + newname);

            String str = "TYPE:E" + newname;
            List<CYMGAccBean> accList = CYStorageMaster.getInstance().getAccList();
            if(accList != null && !accList.isEmpty()){
                CYMGAccBean accBean = accList.get(0);
                accBean.setmToken(newCysid);
                // With newname "bob", an old account "TYPE:Egame1234" becomes "TYPE:Ebob", a
                // "TYPE:T…" account also becomes "TYPE:Ebob", and an account of six characters or
                // fewer becomes "TYPE:Ebob".
                String oldAcc = accList.get(0).getmAcc();
                // If either name is empty, the account name is left as it is, but the new token is
                // still saved.
                if(!TextUtils.isEmpty(newname) && !TextUtils.isEmpty(oldAcc)) {
                    String uNameAcc ;
                    if(oldAcc.length() > 6) {
                        //TYPE:Egame1234  然后FirstSix = TYPE:E
                        String FirstSix = oldAcc.substring(0, 6);
                        if(FirstSix.equals("TYPE:T")) {
                            uNameAcc = "TYPE:E" + newname;
                        }else{
                            uNameAcc = FirstSix + newname;
                        }
                    }else{
                        uNameAcc = "TYPE:E" + newname;
                    }
                    accBean.setmAcc(uNameAcc);
                }
                CYStorageMaster.getInstance().login(accBean);
            }

            //更新token信息
            setAuthToken(newCysid);
        }

        //调用原生页面
        @JavascriptInterface
        public void tonativepage(String pageKey){
            // Only the charge history key is acted on, by calling the host through the base class
            // field.
            if(pageKey.equals(OPEN_CHARGE_HISTORY)){
                fragmentHandleAble.onCallPayHistory();
            }
        }
    }

    private void setAuthToken(String authToken) {
        // 修改 token信息
        try {
            // An empty token is never written, and any exception from writing preferences is
            // logged and swallowed.
            if (!TextUtils.isEmpty(authToken)) {
                SharedPreferencesUtils.putAndApply(getContext(), "CYAuth", "authToken", authToken);
            }
        } catch (Exception e) {
            AccountLog.dd("auth SDK update token e : " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed here so that it stops its work and its callbacks stop reaching
        // this fragment; the dialog is dismissed so it does not outlive the fragment.
        mWebView.destroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
