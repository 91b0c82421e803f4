package com.ixraro.mgp.sdk.volley.param;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * URL 参数, 按放入顺序拼成 k=v&k=v
 */
public class UrlParam {

	private final Map<String, Object> params = new LinkedHashMap<String, Object>();
	/**
	 * 最近一次 url() 的结果, toString 使用
	 */
	private String query;

	public void put(String key, Object value) {
		params.put(key, value);
	}

	/**
	 * @param encode true 时键值做 URL 编码(放进地址), false 时原样(用于签名)
	 */
	public String url(boolean encode) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
			sb.append(encode ? encode(entry.getKey()) : entry.getKey()).append('=')
					.append(encode ? encode(value) : value);
		}
		query = sb.toString();
		return query;
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 接在以 "?" 结尾的路径后面的 "k=v&...": 最近一次 url() 的形式, 未调用过时为原样形式
	 */
	@Override
	public String toString() {
		return query == null ? url(false) : query;
	}
}
