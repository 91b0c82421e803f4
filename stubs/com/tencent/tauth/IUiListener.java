/*
 * Stand-in for the Tencent QQ login SDK (com.tencent.tauth, sign-in, not served by any registry):
 * the result listener the account SDK's QQ login implements.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
