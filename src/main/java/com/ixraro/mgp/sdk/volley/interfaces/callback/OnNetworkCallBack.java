package com.ixraro.mgp.sdk.volley.interfaces.callback;

/**
 * 请求回调: onResultParser 在工作线程, 其余在主线程, onHandleFinish 最后执行
 */
public abstract class OnNetworkCallBack<T> {

	/**
	 * 解析应答, 默认原样返回应答字符串
	 */
	@SuppressWarnings("unchecked")
	public T onResultParser(Object label, String response) throws Exception {
		return (T) response;
	}

	public abstract void onHandleResult(Object label, T result);

	/**
	 * @param code    HTTP 状态码, 无应答时 Request.ERROR_NETWORK, 解析失败时 Request.ERROR_PARSE
	 * @param message HTTP 错误时为应答内容, 否则为异常信息
	 */
	public abstract void onHandleError(Object label, int code, String message);

	public void onHandleFinish(Object label) {
	}
}
