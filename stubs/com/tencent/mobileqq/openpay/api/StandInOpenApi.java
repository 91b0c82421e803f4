/*
 * Stand-in for the QQ wallet open-pay SDK's API object. Whether mobile QQ is installed is read from
 * the package manager; nothing is ever sent to QQ and every response that comes back is unpaid.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

final class StandInOpenApi implements IOpenApi {

    private final Context context;

    StandInOpenApi(Context context) {
        this.context = context;
    }

    @Override
    public boolean isMobileQQInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isMobileQQSupportApi(String api) {
        return isMobileQQInstalled() && "pay".equals(api);
    }

    @Override
    public boolean execApi(PayApi api) {
        return false;
    }

    @Override
    public boolean handleIntent(Intent intent, IOpenApiListener listener) {
        PayResponse response = new PayResponse();
        response.retCode = -1;
        response.retMsg = "unpaid";
        listener.onOpenResponse(response);
        return true;
    }
}
