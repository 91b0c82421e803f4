/*
 * Adapts Request to an OnNetworkCallBack. On the worker thread the body is decoded with the
 * response charset and the text is passed to onResultParser. Each deliver method forwards to the
 * matching callback method with the request's label, and onHandleFinish runs after both success
 * and error.
 */
package com.ixraro.mgp.sdk.volley.request;

import com.ixraro.mgp.sdk.volley.core.Request;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;

/**
 * 应答字符串经 onResultParser 解析成 T 交给回调
 */
public class BeanRequest<T> extends Request<T> {

	private final OnNetworkCallBack<T> callBack;

	/**
	 * @param method 0 GET, 1 POST
	 */
	public BeanRequest(int method, String url, Object label, OnNetworkCallBack<T> callBack) {
		super(method, url, label);
		this.callBack = callBack;
	}

	/**
	 * GET 请求
	 */
	public BeanRequest(String url, Object label, OnNetworkCallBack<T> callBack) {
		// 0 selects GET in Request's method table.
		this(0, url, label, callBack);
	}

	@Override
	protected T parse(byte[] data, String charset) throws Exception {
		return callBack.onResultParser(getLabel(), new String(data, charset));
	}

	@Override
	protected void deliverResult(T result) {
		callBack.onHandleResult(getLabel(), result);
	}

	@Override
	protected void deliverError(int code, String message) {
		callBack.onHandleError(getLabel(), code, message);
	}

	@Override
	protected void deliverFinish() {
		callBack.onHandleFinish(getLabel());
	}
}
