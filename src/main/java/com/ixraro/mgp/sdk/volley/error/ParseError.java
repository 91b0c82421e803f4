/*
 * Thrown by ImageRequest.parse when the bytes do not decode to a bitmap.
 */
package com.ixraro.mgp.sdk.volley.error;

/**
 * 应答解析失败, 请求转入错误回调
 */
public class ParseError extends Exception {

	public ParseError() {
		super("ParseError");
	}
}
