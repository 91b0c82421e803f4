/*
 * Stand-in for the operator one-tap login SDK (com.drarano.allnetlogin.sdk, sign-in, shipped as a
 * binary AAR, not served by any registry): the answer of AuthManager.getLoginAccessCode.
 */
package com.drarano.allnetlogin.sdk;

public interface DraranoCallback {
    void onResult(boolean success, String resultJson);
}
