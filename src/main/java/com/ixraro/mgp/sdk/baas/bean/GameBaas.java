/*
 * Holds the BAAS set-up values (app id, channel id, Activity, login switch, token and callback)
 * next to the arguments of one gateway call, so that call can be stored now and sent later. The
 * request fields mirror the parameters of Baasable.callFunctionBaas one for one. Every field is a
 * plain mutable slot. Setters store exactly what they receive without checks, unset fields stay
 * null, false or 0, and nothing requires the request fields to be filled before a getter is read.
 */
package com.ixraro.mgp.sdk.baas.bean;

import android.app.Activity;

import com.ixraro.mgp.sdk.baas.interfaces.OnBaasCallback;

import java.util.Map;

import org.json.JSONObject;

/**
 * BAAS配置，以及等待登录后再发送的请求
 */
public class GameBaas {
    private String appid;
    private String channelId;
    private Activity activity;
    private boolean useBaasLogin;
    private String cyToken;
    private OnBaasCallback callback;

    /**
     * Follows the convention documented on callFunctionBaas, 0 for GET and 1 for POST; any other
     * int is stored unchanged.
     */
    private int requestMode;
    private String url;
    /**
     * Typed String here, while callFunctionBaas and OnBaasCallback take the label as Object, so
     * the stored string travels through as an Object label.
     */
    private String label;
    private boolean defaultParams;
    /**
     * The map and the JSONObject below are kept by reference, so edits the caller makes after
     * setting them show up in what the getters return.
     */
    private Map<String, String> headParams;
    private JSONObject requestParams;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isUseBaasLogin() {
        return useBaasLogin;
    }

    public void setUseBaasLogin(boolean useBaasLogin) {
        this.useBaasLogin = useBaasLogin;
    }

    public String getCyToken() {
        return cyToken;
    }

    public void setCyToken(String cyToken) {
        this.cyToken = cyToken;
    }

    public OnBaasCallback getCallback() {
        return callback;
    }

    public void setCallback(OnBaasCallback callback) {
        this.callback = callback;
    }

    public int getRequestMode() {
        return requestMode;
    }

    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isDefaultParams() {
        return defaultParams;
    }

    public void setDefaultParams(boolean defaultParams) {
        this.defaultParams = defaultParams;
    }

    public Map<String, String> getHeadParams() {
        return headParams;
    }

    public void setHeadParams(Map<String, String> headParams) {
        this.headParams = headParams;
    }

    public JSONObject getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;
    }
}
