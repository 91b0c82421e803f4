/* Stand-in for the Rampage customer-service SDK (com.zenlanor.rampage_android_sdk), which no registry serves:
 * the player's info a service session opens with, built as the project builds it. */
package com.zenlanor.rampage_android_sdk.config;

import java.util.HashMap;

/**
 * Takes account, VIP level and extra-info map from its Builder; toString prints all three, which
 * RampageSDK.start logs.
 */
public class RampageUserInfo {

    private final String account;
    private final int vipLevel;
    private final HashMap<String, String> extendInfo;

    private RampageUserInfo(Builder builder) {
        account = builder.account;
        vipLevel = builder.vipLevel;
        extendInfo = builder.extendInfo;
    }

    @Override
    public String toString() {
        return "account=" + account + " vipLevel=" + vipLevel + " extend=" + extendInfo;
    }

    public static class Builder {
        private String account;
        private int vipLevel;
        private HashMap<String, String> extendInfo = new HashMap<>();

        public Builder setAccount(String account) {
            this.account = account;
            return this;
        }

        public Builder setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
            return this;
        }

        public Builder setExtendInfo(HashMap<String, String> extendInfo) {
            this.extendInfo = extendInfo;
            return this;
        }

        public RampageUserInfo build() {
            return new RampageUserInfo(this);
        }
    }
}
