/*
 * Stand-in for the Tencent QQ login SDK (com.tencent.tauth, sign-in, not served by any registry):
 * the error the login listener receives.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
