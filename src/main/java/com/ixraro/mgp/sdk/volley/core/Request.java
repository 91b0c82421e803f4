/*
 * Runs one HTTP exchange with HttpURLConnection and wraps the outcome in a Runnable. Callers set
 * the body, headers and retry policy, then call perform. perform merges the headers, opens the
 * connection through connect (which retries on IOException), reads the body and takes the charset
 * from Content-Type. Subclasses supply parse for the bytes and the three deliver methods. Every
 * Runnable returned calls either deliverResult or deliverError, then deliverFinish.
 */
package com.ixraro.mgp.sdk.volley.core;

import com.ixraro.mgp.sdk.volley.VLog;
import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.volley.retry.DefaultRetryPolicy;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求基类: 在工作线程联网(HttpURLConnection), 结果由 Volley 交给主线程
 */
public abstract class Request<T> {

	/**
	 * 下标即构造参数 method: 0 GET, 1 POST, ...
	 */
	private static final String[] METHODS = { "GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH" };
	/**
	 * 没有 HTTP 应答(超时、连不上)时的错误码
	 */
	public static final int ERROR_NETWORK = -1;
	/**
	 * 应答解析失败时的错误码
	 */
	public static final int ERROR_PARSE = -2;

	/**
	 * Index into METHODS; it must be 0 to 7, or connect fails with ArrayIndexOutOfBoundsException.
	 */
	private final int method;
	private final String url;
	private final Object label;
	private byte[] body;
	private String bodyContentType;
	/**
	 * Fixed headers taken when setRequestHeaders is called; perform copies them, so async headers
	 * never change this map.
	 */
	private final Map<String, String> headers = new HashMap<String, String>();
	private RequestHeaders asyncHeaders;
	/**
	 * Holds per-attempt state (current timeout and retry count), so one policy shared by several
	 * requests carries that state between them.
	 */
	private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
			DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
	private volatile boolean canceled;
	private String responseDate;

	protected Request(int method, String url, Object label) {
		this.method = method;
		this.url = url;
		this.label = label;
	}

	public Object getLabel() {
		return label;
	}

	public void setRequestBody(JSONObject body) {
		setRequestBody(body == null ? null : body.toString());
	}

	public void setRequestBody(String body) {
		this.body = body == null ? null : body.getBytes(java.nio.charset.Charset.forName("UTF-8"));
		this.bodyContentType = "application/json; charset=utf-8";
	}

	/**
	 * 表单: k=v&k=v, URL 编码
	 */
	public void setRequestBody(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Null values become empty strings; for example {"a b": "x&y"} encodes to
				// a+b=x%26y.
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		// This must come before the next line, because the String overload sets the JSON content
		// type, which the form type then replaces.
		setRequestBody(sb.toString());
		this.bodyContentType = "application/x-www-form-urlencoded; charset=UTF-8";
	}

	public byte[] getBody() {
		return body;
	}

	/**
	 * 头部在设置时取得
	 */
	public void setRequestHeaders(RequestHeaders requestHeaders) {
		// Headers are fetched once, now, on the caller's thread; a later call adds keys or
		// overwrites keys already stored.
		Map<String, String> map = requestHeaders.getHeaders(label);
		if (map != null) {
			headers.putAll(map);
		}
	}

	/**
	 * 头部在发送时(工作线程)取得
	 */
	public void setAsyncHeaders(RequestHeaders asyncHeaders) {
		this.asyncHeaders = asyncHeaders;
	}

	public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
		this.retryPolicy = retryPolicy;
	}

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	/**
	 * 最近一次应答的 Date 头部
	 */
	public String getResponseDate() {
		return responseDate;
	}

	/**
	 * 工作线程: 解析应答内容
	 */
	protected abstract T parse(byte[] data, String charset) throws Exception;

	protected abstract void deliverResult(T result);

	protected abstract void deliverError(int code, String message);

	protected abstract void deliverFinish();

	/**
	 * 工作线程: 联网(按重试策略重试)并解析, 返回交给主线程执行的结果
	 */
	public Runnable perform() {
		try {
			// Async headers are fetched on the worker thread on each perform, and they win over
			// fixed headers with the same name.
			Map<String, String> all = new HashMap<String, String>(headers);
			if (asyncHeaders != null) {
				Map<String, String> map = asyncHeaders.getHeaders(label);
				if (map != null) {
					all.putAll(map);
				}
			}
			HttpURLConnection conn = connect(all);
			int code = conn.getResponseCode();
			responseDate = conn.getHeaderField("Date");
			String charset = charset(conn.getContentType());
			byte[] data;
			try {
				// For status 400 and above the body comes from the error stream; if that stream is
				// null the body reads as an empty array.
				data = read(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
			} finally {
				conn.disconnect();
			}
			VLog.d("network-response " + code + " " + url);
			// Any non-2xx status is reported with that status as the code and the decoded body as
			// the message.
			if (code < 200 || code >= 300) {
				return error(code, new String(data, charset));
			}
			final T result;
			try {
				result = parse(data, charset);
			} catch (Exception e) {
				return error(ERROR_PARSE, e.toString());
			}
			return new Runnable() {
				@Override
				public void run() {
					deliverResult(result);
					deliverFinish();
				}
			};
		} catch (IOException e) {
			// Reached when connect has used up its retries, when reading the body fails, or when
			// the charset name is unsupported (UnsupportedEncodingException is an IOException).
			VLog.d("network-error " + url + " " + e);
			return error(ERROR_NETWORK, e.toString());
		}
	}

	private Runnable error(final int code, final String message) {
		return new Runnable() {
			@Override
			public void run() {
				deliverError(code, message);
				deliverFinish();
			}
		};
	}

	private HttpURLConnection connect(Map<String, String> headers) throws IOException {
		while (true) {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				conn.setConnectTimeout(retryPolicy.getCurrentTimeout());
				conn.setReadTimeout(retryPolicy.getCurrentTimeout());
				conn.setUseCaches(false);
				conn.setRequestMethod(METHODS[method]);
				boolean output = body != null && !"GET".equals(METHODS[method]) && !"HEAD".equals(METHODS[method]);
				if (output) {
					// Set before the custom headers, so a Content-Type in headers replaces it.
					conn.setRequestProperty("Content-Type", bodyContentType);
				}
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
				VLog.d("network-request " + METHODS[method] + " " + url);
				if (output) {
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
				}
				// Forces the exchange inside the try, so a failure while waiting for the response
				// is retried too.
				conn.getResponseCode();
				return conn;
			} catch (IOException e) {
				conn.disconnect();
				// Once the retries are used up this throws the IOException and ends the loop;
				// otherwise the loop opens a fresh connection.
				retryPolicy.retry(e);
			}
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
		}
		return out.toByteArray();
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					// Skips the 8 characters of "charset=". For "text/html; charset=GBK" this
					// returns GBK; without a charset part, UTF-8 is used.
					return part.substring(8);
				}
			}
		}
		return "UTF-8";
	}
}
