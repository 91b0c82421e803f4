/*
 * Holds the Listener interface through which a successfully parsed response is delivered.
 */
package com.ixraro.mgp.sdk.volley.core;

/**
 * 应答回调
 */
public class Response {

	public interface Listener<T> {
		void onResponse(T response);
	}
}
