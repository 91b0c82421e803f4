/*
 * Operations the payment container offers its pages: adding and switching fragments, popping back,
 * tracking whether a payment is running, closing the activity and reporting the pay result.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui.inf;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 支付容器提供给各页面的操作
 */
public interface FragmentHandleAble {

    void add(Fragment fragment);

    void changeFragment(String tag, Bundle bundle);

    void popup();

    void payIng(boolean payIng);

    boolean isPayIng();

    void finishActivity();

    void onPaySuccess(boolean payResult, String payWay);

    void onPayFailed();
}
