/*
 * Adapts an OnNetworkCallBack to ImageRequest's error path: the stored label goes to onHandleError
 * and then to onHandleFinish, so finish always follows the error.
 */
package com.ixraro.mgp.sdk.volley.listener;

import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;

/**
 * 错误回调: 交给 onHandleError, 然后 onHandleFinish
 */
public class OnErrorListener {

	private final Object label;
	private final OnNetworkCallBack<?> callBack;

	public OnErrorListener(Object label, OnNetworkCallBack<?> callBack) {
		this.label = label;
		this.callBack = callBack;
	}

	public void onErrorResponse(int code, String message) {
		callBack.onHandleError(label, code, message);
		callBack.onHandleFinish(label);
	}
}
