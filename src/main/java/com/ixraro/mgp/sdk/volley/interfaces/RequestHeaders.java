/*
 * Supplies extra request headers for a request's label; Request accepts a null result.
 */
package com.ixraro.mgp.sdk.volley.interfaces;

import java.util.Map;

/**
 * 请求头部
 */
public interface RequestHeaders {

	Map<String, String> getHeaders(Object label);
}
