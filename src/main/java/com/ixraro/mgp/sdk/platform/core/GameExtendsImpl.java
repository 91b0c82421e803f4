/*
 * Implements the extended game-facing API as an Android Handler, reporting outcomes through the
 * shared ChannelHandle. Most calls first check through isInitFailed that the config loaded. UI or
 * plugin work then runs directly when the caller is on thread id 1; on any other thread it is
 * posted to this Handler's looper. The public fields gameInfo, gameBaas, dispatcher, config,
 * mChannelHandle and application must be set by a subclass before calls arrive, because no method
 * here assigns them. Network calls go through NetCenter, whose listeners map each response to a
 * ChannelHandle success or failure method. Certification falls back to an adult result when
 * neither the plugin nor the channel handles it.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixraro.mgp.sdk.baas.bean.GameBaas;
import com.ixraro.mgp.sdk.baas.interfaces.OnBaasCallback;
import com.ixraro.mgp.sdk.platform.api.GameInterface;
import com.ixraro.mgp.sdk.platform.api.code.ApiCode;
import com.ixraro.mgp.sdk.platform.api.code.AuthCode;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.platform.ui.PayHistoryDialog;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GameExtendsImpl extends Handler implements GameInterface {

    public GameInfo gameInfo;
    public GameBaas gameBaas;
    public PluginDispatcher dispatcher;
    public PlatformConfig config;
    public ChannelHandle mChannelHandle;
    public Application application;
    /**
     * Forwards BaaS results to the channel handle, casting the label to String, so labels passed
     * to BaaS calls must be Strings. Finish events are ignored.
     */
    public OnBaasCallback callback = new OnBaasCallback() {
        @Override
        public void onHandleFinish(Object label) {
        }

        @Override
        public void onHandleError(Object label, int code, String msg) {
            mChannelHandle.baasFailedResult((String) label, code, msg);
        }

        @Override
        public void onHandleResult(Object label, String result) {
            mChannelHandle.baasSuccessResult((String) label, result);
        }
    };

    @Override
    public void getHost(){
        PlatformLog.dd("getHost() -> start");
        if (isInitFailed("getHost")) {
            return;
        }
        PlatformLog.dd("getHost() -> cmbi Start");
        // The cmbi plugin is told about the call before the host request is sent, so getCmbiPlugin
        // must not return null here.
        dispatcher.getCmbiPlugin().sdkInterface("getHost", "");
        NetCenter.getInstance().requestHost(new OnRequestListener<String>() {
            @Override
            public void onSuccess(String str) {
                try {
                    if (!TextUtils.isEmpty(str)) {
                        // Status 1 and -1 both count as success and the parsed JSON goes to
                        // hostSuccess. For example, status 0 goes to hostFailed. A body that is
                        // not JSON, or has no integer "status", throws and is caught, which also
                        // ends in hostFailed.
                        int status = new JSONObject(str).getInt("status");
                        if (status != 1 && status != -1) {
                            mChannelHandle.hostFailed();
                        }else {
                            mChannelHandle.hostSuccess(new JSONObject(str));
                        }
                    } else {
                        mChannelHandle.hostFailed();
                    }
                }catch(Exception e){
                    PlatformLog.e("requestHost Exception "+e.toString());
                    mChannelHandle.hostFailed();
                }
            }

            @Override
            public void onFailed(String str) {
                PlatformLog.e("requestHost onFailed "+str);
                mChannelHandle.hostFailed();
            }

            @Override
            public void onFinish() {

            }
        });
        PlatformLog.dd("getHost() -> Complete");
    }

    /**
     * The looper chosen here decides which thread runs every Runnable that post() queues in this
     * class.
     */
    public GameExtendsImpl(Looper looper) {
        super(looper);
    }


    @Override
    public void payHistory(int page, int size) {
        if (isInitFailed("payHistory")) {
            return;
        }
        PlatformLog.d("payHistory() -> start");
        // page and size are passed to NetCenter unchanged, and the raw response string goes to
        // payHistorySuccess without parsing.
        NetCenter.getInstance().requestBuyHistory(gameInfo, page, size, new OnRequestListener<String>() {

            @Override
            public void onSuccess(String result) {
                mChannelHandle.payHistorySuccess(result);
            }

            @Override
            public void onFailed(String str) {
                mChannelHandle.payHistoryFailed();
            }

            @Override
            public void onFinish() {

            }
        });
        PlatformLog.d("payHistory() -> Complete");
    }

    @Override
    public void payHistoryView() {
        PlatformLog.d("payHistoryView() -> start");
        // Thread id 1 is taken as the main thread. Both branches do the same work: when the SDK
        // config reports isParent() a toast is shown and no dialog opens; otherwise the dialog is
        // built on the channel's current activity.
        if(Thread.currentThread().getId()==1){
            if(config.getSdkConfig().isParent()) {
                Toast.makeText(application, "母包暂时不支持查看充值历史记录", Toast.LENGTH_SHORT).show();
                return;
            }
            PayHistoryDialog p=new PayHistoryDialog(dispatcher.getChannel().getActivity(), gameInfo);
            p.show();
        }else{
            PlatformLog.d("payHistoryView(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    if(config.getSdkConfig().isParent()) {
                        Toast.makeText(application, "母包暂时不支持查看充值历史记录", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    PayHistoryDialog p=new PayHistoryDialog(dispatcher.getChannel().getActivity(), gameInfo);
                    p.show();
                }
            });
        }
        PlatformLog.d("payHistoryView() -> finish");
    }

    @Override
    public void showToast(final String toast) {
        // No init check here, so toasts work even when the config failed to load; the application
        // context is used so no activity is needed.
        if(Thread.currentThread().getId()==1){
            Toast.makeText(application, toast, Toast.LENGTH_SHORT).show();
        }else{
            PlatformLog.d("showToast(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(application, toast, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void channelExtend(final String type,final String json) {
        PlatformLog.dd("channelExtend() -> start");
        // There is no init check, so channel extensions are dispatched even before the config is
        // initialized.
        if(Thread.currentThread().getId()==1){
            dispatcher.channelExtend(type, json);
        }else{
            PlatformLog.d("channelExtend(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.channelExtend(type, json);
                }
            });
        }
        PlatformLog.dd("channelExtend() -> Complete");
    }

    @Override
    public void baasTokenVerify(final boolean loginCheck) {
        if (isInitFailed("baasTokenVerify")) {
            return;
        }
        PlatformLog.dd("baasTokenVerify() -> start");
        // Runs the verify directly on thread id 1 or posts it, after the init check above has
        // passed.
        if(Thread.currentThread().getId()==1){
            dispatcher.baasTokenVerify(loginCheck);
        }else{
            PlatformLog.d("baasTokenVerify(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.baasTokenVerify(loginCheck);
                }
            });
        }
        PlatformLog.dd("baasTokenVerify() -> Complete");
    }

    @Override
    public void permissionReRequest(final String viewTitle, final String viewMessage,
                                    final String viewCancel,
                                    final String viewSetting, final boolean constantRequest,
                                    final String... permission){
        if (isInitFailed("permissionReRequest")) {
            return;
        }
        PlatformLog.dd("permissionReRequest() -> start");
        if(Thread.currentThread().getId()==1){
            // mChannelHandle is passed along so the dispatcher can report the permission outcome;
            // the permission varargs array is passed through as is.
            dispatcher.permissionReRequest(mChannelHandle, viewTitle, viewMessage, viewCancel, viewSetting, constantRequest, permission);
        }else{
            PlatformLog.d("permissionReRequest(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.permissionReRequest(mChannelHandle, viewTitle, viewMessage, viewCancel, viewSetting, constantRequest, permission);
                }
            });
        }
        PlatformLog.dd("permissionReRequest() -> Complete");
    }

    @Override
    public void certificationInfo(final String extensionInfo){
        if (isInitFailed("certificationInfo")) {
            return;
        }
        PlatformLog.dd("certificationInfo() -> start");
        // Availability is read on the calling thread before any post, so the posted run uses the
        // value from the moment of the call.
        final boolean available =   apiAvailable(ApiCode.CERTIFICATE.getCode());
        if(Thread.currentThread().getId()==1){
            doCertificationInfo(extensionInfo, available);
        }else{
            PlatformLog.d("certificationInfo(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    doCertificationInfo(extensionInfo, available);
                }
            });
        }
        PlatformLog.dd("certificationInfo() -> Complete");
    }

    private void doCertificationInfo(String extensionInfo,boolean available) {

        // Three cases. First, a non-empty extensionInfo with CertificationPlugin available stores
        // cyid and cysid and reports adult at once. Both getString calls run before either setter,
        // so JSON missing either key leaves gameInfo unchanged, only logs, and still reports
        // adult. Second, otherwise, if the API is available the channel handles it. Third, when
        // neither applies, adult is reported directly.
        if((!TextUtils.isEmpty(extensionInfo))&&(pluginAvailable("CertificationPlugin"))) {
            try {
                JSONObject jsonObject=new JSONObject(extensionInfo);
                String cyid = jsonObject.getString("cyid");
                String cysid = jsonObject.getString("cysid");
                gameInfo.setCyid(cyid);
                gameInfo.setCysid(cysid);
                PlatformLog.dd("certificationInfo  CertificationPlugin -> start");
            } catch (JSONException e) {
                e.printStackTrace();
                PlatformLog.ee("插件参数异常，防沉迷插件失效。");
            }
            mChannelHandle.certificateInfoSuccess(AuthCode.AUTH_ADULT.getCode(), "", 0);
        } else if(available) {
            PlatformLog.dd("certificationInfo  CertificationChannel -> start");
            dispatcher.certificationInfo(extensionInfo);
        } else {
            mChannelHandle.certificateInfoSuccess(AuthCode.AUTH_ADULT.getCode(), "", 0);
        }
    }

    @Override
    public void certificationIntent() {
        if (isInitFailed("certificationIntent")) {
            return;
        }
        PlatformLog.dd("certificationIntent() -> start");
        final boolean available =   apiAvailable(ApiCode.CERTIFICATE.getCode());
        if(Thread.currentThread().getId()==1){
            doCertificationIntent(available);
        }else{
            PlatformLog.d("certificationIntent(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    doCertificationIntent(available);
                }
            });
        }
        PlatformLog.dd("certificationIntent() -> Complete");
    }

    private void doCertificationIntent(boolean available) {
        String cysid =gameInfo.getCysid();
        String cyid =gameInfo.getCyid();
        // This depends on cyid and cysid that doCertificationInfo stored earlier; both must be
        // non-empty and the plugin available to report adult without the channel.
        if((!TextUtils.isEmpty(cyid)&&!TextUtils.isEmpty(cysid))&&(pluginAvailable("CertificationPlugin"))) {
            PlatformLog.dd("certificationIntent  CertificationPlugin -> start");
            mChannelHandle.certificateInfoSuccess(AuthCode.AUTH_ADULT.getCode(), "", 0);
        } else if (available) {
            PlatformLog.dd("certificationIntent  CertificationChannel -> start");
            dispatcher.certificationIntent();
        }else{
            mChannelHandle.certificateInfoSuccess(AuthCode.AUTH_ADULT.getCode(),"",0);
        }
    }

    public boolean isInitFailed(String apiName) {
        PlatformLog.d("config 是否为空：" + config);
        // Returns true when config is null or not initialized, and in that case notifies the
        // channel handle with INIT_FAILED_4010 if one is set. Callers return early on true, so
        // their work never runs.
        if (null == config || (config != null && !config.isInit())) {
            PlatformLog.dd(apiName + "():参数配置初始化失败，请检查配置文件");
            if (mChannelHandle != null) {
                mChannelHandle.initFailed(ResultCode.INIT_FAILED_4010.getCode(), ResultCode.INIT_FAILED_4010.getMessage());
            }
            return true;
        }
        return false;
    }

    @Override
    public void showBindingView(){
        PlatformLog.dd("authention() -> Start");
        if(Thread.currentThread().getId()==1){
            // No init check; the binding view is shown directly on thread id 1 or posted
            // otherwise.
            dispatcher.showBindingView();
        }else{
            PlatformLog.d("login(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.showBindingView();
                }
            });
        }
        PlatformLog.dd("authention() -> Complete");
    }

    @Override
    public void isAuthention() {
        PlatformLog.dd("isAuthention() -> Start");
        if(Thread.currentThread().getId()==1){
            // No init check; the query is run directly on thread id 1 or posted otherwise.
            dispatcher.isAuthention();
        }else{
            PlatformLog.d("isAuthention(),this is work thread,post to main thread");
            this.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.isAuthention();
                }
            });
        }
        PlatformLog.dd("isAuthention() -> Complete");
    }

    @Override
    public void otherVerify(String extensionInfo) {
        PlatformLog.dd("otherVerify() -> cmbi Start");
        dispatcher.getCmbiPlugin().sdkInterface("otherVerify",extensionInfo);
        PlatformLog.dd("otherVerify() -> cmbi End");
        // The cmbi plugin is notified first. The call is then routed to the plugin registered as
        // "OtherRelAuthPlugin", passing the method name, device id and extensionInfo. There is no
        // init check, so config must already be non-null.
        dispatcher.currencyReqMet("OtherRelAuthPlugin", "otherIsRealAuth", config.getDeviceId(), extensionInfo);
    }
}
