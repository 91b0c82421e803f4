/*
 * Receives the result of a QQ wallet payment through the QQ Open API and forwards it to the
 * payment listener held by the CYMGQQPay singleton. onCreate builds the API instance from the app
 * id and passes it the launching intent. Later intents go through the same API, which calls back
 * onOpenResponse. That method signals success or error and then finishes the activity.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.ixraro.mgp.sdk.mbi.payment.utils.CYPayLog;
import com.ixraro.mgp.sdk.mbi.payment.utils.PayUtils;
import com.ixraro.mgp.sdk.mbi.payment.way.qq.CYMGQQPay;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class TencentQQPayCallbackActivity extends Activity implements IOpenApiListener
{
    private String mAppid;
    private IOpenApi openApi;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mAppid = PayUtils.getTQAppId(this);
        openApi = OpenApiFactory.getInstance(this, mAppid);
        openApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent when this instance is reused; the
        // openApi made in onCreate handles it.
        setIntent(intent);
        openApi.handleIntent(intent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse baseResponse)
    {
        // A null response returns without notifying the listener and without finishing.
        if (baseResponse == null)
        {
            return;
        }
        if (baseResponse instanceof PayResponse)
        {
            PayResponse response = (PayResponse) baseResponse;
            String result = " isSucess:" + response.isSuccess() + " retCode:" + response.retCode + " retMsg:" + response.retMsg;
            CYPayLog.d("QQ支付结果回调:" + result);
            if (response.isSuccess())
            {
                // payListener must already be set on the singleton, because it is dereferenced
                // without a check.
                CYMGQQPay.getInstance().payListener.onSuccess();
            }
            else
            {
                CYMGQQPay.getInstance().payListener.onError();
            }
        }
        else
        {
            // Any response type other than PayResponse is reported as an error.
            CYMGQQPay.getInstance().payListener.onError();
        }
        finish();
    }

    /**
     * The empty body writes nothing to either bundle for this persistable variant.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState)
    {
    }
}
