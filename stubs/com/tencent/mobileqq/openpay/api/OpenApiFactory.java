/*
 * Stand-in for the QQ wallet open-pay SDK (com.tencent.mobileqq.openpay), which no registry serves:
 * only the members this project calls. A billing stand-in: it never takes a payment.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;

public final class OpenApiFactory {

    private OpenApiFactory() {
    }

    public static IOpenApi getInstance(Context context, String appId) {
        return new StandInOpenApi(context);
    }
}
