package com.ixraro.mgp.sdk.security;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.cmbi.utils.storage.MbiNumberSharePreUtils;
import com.ixraro.mgp.sdk.security.des.CYDes;
import com.ixraro.mgp.sdk.security.header.impl.HeaderImpl;
import com.ixraro.mgp.sdk.security.header.interfaces.HeaderAble;

import java.util.Map;

public class CYSecurity {

    private Context mContext;

    private HeaderAble headerAble;

    private CYSecurity() {
        //防止通过反射创建多个对象
        if (CYSecurity.getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建对象!");
        }
    }

    private static class SingleHolder {
        private static final CYSecurity INSTANCE = new CYSecurity();
    }

    public static CYSecurity getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * 初始化
     *
     * @param mContext     上下文
     * @param appKey       appKey
     * @param appSecret    appSecret
     * @param cmbiChanneId 媒体ID
     * @param channelId    渠道ID
     * @param isDebug      debug
     * @param deviceId     设备ID
     */
    public void init(Context mContext, String appKey, String appSecret, String cmbiChanneId, String channelId, boolean isDebug, String deviceId) {
        this.mContext = mContext;
        if (headerAble == null) {
            headerAble = new HeaderImpl(appKey, appSecret, cmbiChanneId, channelId, isDebug, deviceId);
        }
    }

    /**
     * 初始化
     *
     * @param appKey       appKey
     * @param appSecret    appSecret
     * @param cmbiChanneId 媒体ID
     * @param channelId    渠道ID
     * @param isDebug      debug
     */
    public void init(String appKey, String appSecret, String cmbiChanneId, String channelId, boolean isDebug) {
        if (headerAble == null) {
            headerAble = new HeaderImpl(appKey, appSecret, cmbiChanneId, channelId, isDebug);
        }
    }


    /**
     * 获取到http协议的请求头
     *
     * @param data 数据
     * @return 协议头
     */
    public Map<String, String> getHeader(String data) {
        if (mContext != null) {
            long accessSn = MbiNumberSharePreUtils.getInstance(mContext).getNumber();
            String userId = MbiNumberSharePreUtils.getInstance(mContext).getUserId();
            return headerAble.signHeaderParams(mContext, data, userId, accessSn + "");
        }
        return headerAble.signHeaderParams(null, data, "", "");
    }

    /**
     * 加密
     *
     * @param data 数据
     * @return 加密后的数据
     * @throws Exception 异常信息
     */
    public String encrypt(String data) throws Exception {
        return encrypt(null, data);
    }

    /**
     * 加密
     *
     * @param ucid 用户ID
     * @param data 数据
     * @return 加密后的数据
     * @throws Exception 异常信息
     */
    public String encrypt(String ucid, String data) throws Exception {
        if (!TextUtils.isEmpty(ucid)) {
            return new CYDes(ucid).encrypt(data);
        }
        return new CYDes().encrypt(data);
    }

    /**
     * 解密
     *
     * @param data 数据
     * @return 解密后的数据
     * @throws Exception 异常信息
     */
    public String decrypt(String data) throws Exception {
        return decrypt(null, data);
    }

    /**
     * 解密
     *
     * @param ucid 用户ID
     * @param data 数据
     * @return 解密后的数据
     * @throws Exception 异常信息
     */
    public String decrypt(String ucid, String data) throws Exception {
        if (!TextUtils.isEmpty(ucid)) {
            return new CYDes(ucid).decrypt(data);
        }
        return new CYDes().decrypt(data);
    }

}
