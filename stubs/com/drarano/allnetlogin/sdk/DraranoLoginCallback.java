/*
 * Stand-in for the operator one-tap login SDK (com.drarano.allnetlogin.sdk, sign-in, shipped as a
 * binary AAR, not served by any registry): the answer of AuthManager.getLoginToken.
 */
package com.drarano.allnetlogin.sdk;

public interface DraranoLoginCallback {
    void onPageBackPressed();

    void onResult(boolean success, String resultJson);
}
