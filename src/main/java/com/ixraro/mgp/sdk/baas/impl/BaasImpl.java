/*
 * Singleton that sends network requests through the Volley wrapper on the UI thread and shows one
 * shared progress dialog while any request is pending. init stores the GameBaas object that later
 * calls read for the current activity, app id and token. callFunctionBaas moves the work onto the
 * main thread, posting it through that activity's runOnUiThread when needed. functionBaas counts
 * pending requests, fills headers and dispatches a BeanRequest whose finish callback hides the
 * dialog once the count reaches zero.
 */
package com.ixraro.mgp.sdk.baas.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Log;

import com.ixraro.mgp.sdk.baas.bean.GameBaas;
import com.ixraro.mgp.sdk.baas.interfaces.Baasable;
import com.ixraro.mgp.sdk.baas.interfaces.OnBaasCallback;
import com.ixraro.mgp.sdk.baas.ui.widget.CommonProgressDialog;
import com.ixraro.mgp.sdk.baas.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.volley.Volley;
import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.request.BeanRequest;
import com.ixraro.mgp.sdk.volley.retry.DefaultRetryPolicy;

import java.util.Map;

import org.json.JSONObject;

public class BaasImpl implements Baasable {
    /**
     * logcat TAG 标签
     */
    private final String TAG = "BAAS";
    /**
     * 初始实例缓存
     */
    public GameBaas mGameBaas;
    /**
     * 弹窗对话框
     */
    private CommonProgressDialog commonProgressDialog;
    /**
     * 弹窗对话框所属的 Activity
     */
    private Activity dialogActivity;
    /**
     * 未完成的请求数
     */
    private int pendingCount;

    /**
     * 屏蔽反射构造单例
     */
    private BaasImpl() {
        // During the holder's static initialisation, getInstance still sees a null INSTANCE, so
        // that first construction passes; any later construction, such as one made by reflection,
        // finds the instance already set and throws.
        BaasImpl mBaasImpl = getInstance();
        if (mBaasImpl != null) {
            throw new RuntimeException("禁止使用反射来创建对象!");
        }
    }

    /**
     * 获取单例
     *
     * @return BaasImpl实例
     */
    public static BaasImpl getInstance() {
        // SingleHolder is loaded only on the first call here, so the instance is created lazily,
        // and class initialisation guarantees it is built once.
        return SingleHolder.INSTANCE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void init(Application application, GameBaas gameBaas) {
        // Later calls read the activity, app id and token from this object, so it should be set
        // before requests are sent from worker threads or with default headers.
        mGameBaas = gameBaas;
        ResourcesUtil.init(application);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void callFunctionBaas(final int requestMode, final String url, final Object label, final boolean isDefaultParams, final Map<String, String> headParams,
                                 final JSONObject requestParams, final OnBaasCallback callback) {
        Log.d(TAG, "callFunctionBaas() -> start");
        // Building the request and showing the dialog happen on the main thread; calls from other
        // threads are posted to the stored activity.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            functionBaas(requestMode, url, label, isDefaultParams, headParams, requestParams, callback);
        } else {
            Log.d(TAG, "callFunctionBaas(),this is work thread,post to main thread");
            if (mGameBaas == null || mGameBaas.getActivity() == null) {
                // With no activity there is no way to reach the UI thread, so the caller gets
                // error 6002400 synchronously and no request is sent.
                callback.onHandleError(label, 6002400, "this is work thread");
            } else {
                mGameBaas.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        functionBaas(requestMode, url, label, isDefaultParams, headParams, requestParams, callback);
                    }
                });
            }
        }
        // On the posted path this is logged before the request has even been built.
        Log.d(TAG, "callFunctionBaas() -> Complete");
    }

    /**
     * 发送请求
     *
     * @param requestMode   请求方法
     * @param url           请求地址
     * @param label         请求标签
     * @param isDefaultParams 是否填充默认的头部
     * @param headParams    自定义头部信息
     * @param requestParams 请求参数
     * @param callback      异步回调函数
     */
    private void functionBaas(final int requestMode, final String url, final Object label, final boolean isDefaultParams, final Map<String, String> headParams,
                              final JSONObject requestParams, final OnBaasCallback callback) {
        // Created for the current activity, and reused by later calls while that activity stays
        // the same.
        if (mGameBaas != null && mGameBaas.getActivity() != null
                && (commonProgressDialog == null || dialogActivity != mGameBaas.getActivity())) {
            // A new dialog is made when none exists or the stored activity has changed, so the
            // dialog is never shown on an older activity.
            commonProgressDialog = new CommonProgressDialog(mGameBaas.getActivity());
            dialogActivity = mGameBaas.getActivity();
        }
        // Incremented before sending and decremented in onHandleFinish, so overlapping requests
        // share one dialog: two calls give 0→1→2, the first finish gives 1, and the second gives 0
        // and dismisses it.
        pendingCount++;
        // The dialog is not shown for a finishing activity, but the request is still counted and
        // sent.
        if (commonProgressDialog != null && dialogActivity != null && !dialogActivity.isFinishing()) {
            if (!commonProgressDialog.isShowing()) {
                commonProgressDialog.show();
            }
        }
        final BeanRequest<String> request = new BeanRequest<>(requestMode, url, label, new OnNetworkCallBack<String>() {
            @Override
            public void onHandleResult(Object label, String result) {
                callback.onHandleResult(label, result);
            }

            @Override
            public void onHandleError(Object label, int code, String msg) {
                callback.onHandleError(label, code, msg);
            }

            @Override
            public void onHandleFinish(Object label) {
                // Once no request is pending, the dialog is dismissed before the caller's finish
                // callback runs.
                pendingCount--;
                if (pendingCount <= 0) {
                    // Resetting to zero keeps an extra finish callback from leaving the count
                    // negative and delaying the next dismissal.
                    pendingCount = 0;
                    dialogDismiss();
                }
                callback.onHandleFinish(label);
            }
        });
        // The default headers are written into the caller's map, so headParams must be non-null
        // here; a null token is sent as an empty X-CY-Token.
        if (isDefaultParams) {
            headParams.put("X-CY-AppId", mGameBaas.getAppid());
            String cyToken = mGameBaas.getCyToken();
            if (cyToken == null) {
                cyToken = "";
            }
            headParams.put("X-CY-Token", cyToken);
        }
        request.setRequestBody(requestParams);
        // The header callback returns the same map that was just filled, including any default
        // headers.
        request.setAsyncHeaders(new RequestHeaders() {
            @Override
            public Map<String, String> getHeaders(Object label) {
                return headParams;
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        Volley.getInstance().execute(request);
    }

    /**
     * 销毁弹窗对话框
     */
    private void dialogDismiss() {
        // The dialog exists only if an activity was available when a request was made.
        if (commonProgressDialog != null) {
            commonProgressDialog.dismiss();
        }
    }

    /**
     * 单例的持有者
     */
    private static class SingleHolder {
        private static BaasImpl INSTANCE = new BaasImpl();
    }
}
