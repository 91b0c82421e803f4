/*
 * Singleton that maps a login-type string to a short code, to its canonical prefix, or to a
 * drawable resource id for the account icon. Each mapper tests the same seven "TYPE:" prefixes in
 * the same order and returns the first match. Unmatched input gets a fixed fallback. A null
 * argument throws from startsWith.
 */
package com.ixraro.mgp.sdk.mbi.account.config;

import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;

/**
 * Description: 账户信息配置
 **/
public class CYAccountConfig {

    private CYAccountConfig() {
        // The first getInstance starts SingleHolder's initialisation. During that first
        // construction INSTANCE is still null, so the check passes. Any later construction, such
        // as through reflection, sees the built instance and throws.
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建对象!");
        }
    }

    private static class SingleHolder {
        /**
         * The holder class is loaded on the first getInstance call. JVM class initialisation
         * builds the instance exactly once, even across threads.
         */
        private static CYAccountConfig INSTANCE = new CYAccountConfig();
    }

    public static CYAccountConfig getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Description: 账号类型
     **/
    public String setLoginType(String loginTypeType) {
        // Falls back to the four-letter text "null", not a null reference. For example,
        // "TYPE:Q123" returns "q", while "TYPE:X" returns "null".
        String loginType = "null";
        if (loginTypeType.startsWith("TYPE:E")) {
            loginType = "o";
        } else if (loginTypeType.startsWith("TYPE:A")) {
            loginType = "c";
        } else if (loginTypeType.startsWith("TYPE:D")) {
            loginType = "d";
        } else if (loginTypeType.startsWith("TYPE:Q")) {
            loginType = "q";
        } else if (loginTypeType.startsWith("TYPE:W")) {
            loginType = "wx";
        } else if (loginTypeType.startsWith("TYPE:T")) {
            loginType = "t";
        } else if (loginTypeType.startsWith("TYPE:J")) {
            loginType = "ojg";
        }
        return loginType;
    }

    /**
     * Description: 账号登录渠道
     **/
    public String setLoginAccType(String sAccType) {
        // Returns just the six-character prefix. For example, "TYPE:W123" gives "TYPE:W", and
        // unmatched input gives the text "null".
        String sLoginAcc = "null";
        if (sAccType.startsWith("TYPE:E")) {
            sLoginAcc = "TYPE:E";
        } else if (sAccType.startsWith("TYPE:A")) {
            sLoginAcc = "TYPE:A";
        } else if (sAccType.startsWith("TYPE:D")) {
            sLoginAcc = "TYPE:D";
        } else if (sAccType.startsWith("TYPE:Q")) {
            sLoginAcc = "TYPE:Q";
        } else if (sAccType.startsWith("TYPE:W")) {
            sLoginAcc = "TYPE:W";
        } else if (sAccType.startsWith("TYPE:T")) {
            sLoginAcc = "TYPE:T";
        } else if (sAccType.startsWith("TYPE:J")) {
            sLoginAcc = "TYPE:J";
        }

        return sLoginAcc;
    }

    /**
     * Description: 加载图标
     **/
    public int setDrawable(String sAccType) {
        int niconDrawable;
        // The tourist logo is the default, so both TYPE:T and any unmatched prefix show it.
        // ResourcesUtil must have been initialised before this lookup.
        niconDrawable = ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_tourist_small_logo");//游客

        if (sAccType.startsWith("TYPE:E")) {
            niconDrawable = ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_chengyou_small_logo");
        } else if (sAccType.startsWith("TYPE:A")) {
            niconDrawable = ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_ixraro_small_logo");//畅游
        } else if (sAccType.startsWith("TYPE:D")) {
            niconDrawable = ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_daojian_small_logo");//盗界
        } else if (sAccType.startsWith("TYPE:Q")) {
            niconDrawable = ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_qq_small_logo");//qq
        } else if (sAccType.startsWith("TYPE:W")) {
            niconDrawable = ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_weixin_small_logo");//  wechat
        } else if (sAccType.startsWith("TYPE:T")) {
            niconDrawable = ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_tourist_small_logo");//tourist
        } else if (sAccType.startsWith("TYPE:J")) {
            niconDrawable = ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_jingang_small_logo");//jingang
        }

        return niconDrawable;
    }
}
