package com.ixraro.mgp.sdk.platform.bean;

/**
 * 外网IP
 */
public class IP {

    private final String cip;

    public IP(String cip) {
        this.cip = cip;
    }

    public String getCip() {
        return cip;
    }

    @Override
    public String toString() {
        return "IP{cip='" + cip + "'}";
    }
}
