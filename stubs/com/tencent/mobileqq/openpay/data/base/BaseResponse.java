/* Stand-in for the QQ wallet open-pay SDK's response base class. */
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseResponse {
}
