/*
 * Holds per-request retry state; Request.connect reads it before each attempt and updates it after
 * each failed attempt.
 */
package com.ixraro.mgp.sdk.volley.retry;

import java.io.IOException;

/**
 * 重试策略: 超时(毫秒)、重试次数、每次重试超时的倍数(1 表示超时不变)
 */
public class DefaultRetryPolicy {

	public static final int DEFAULT_TIMEOUT_MS = 2500;
	public static final int DEFAULT_MAX_RETRIES = 1;
	public static final float DEFAULT_BACKOFF_MULT = 1f;

	private int currentTimeoutMs;
	private int currentRetryCount;
	private final int maxNumRetries;
	private final float backoffMultiplier;

	public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
		this.currentTimeoutMs = initialTimeoutMs;
		this.maxNumRetries = maxNumRetries;
		this.backoffMultiplier = backoffMultiplier;
	}

	public int getCurrentTimeout() {
		return currentTimeoutMs;
	}

	/**
	 * 准备下一次尝试, 次数用完时抛出本次的错误
	 */
	public void retry(IOException error) throws IOException {
		// With the defaults (2500 ms, 1 retry, multiplier 1), the first failure makes the count 1
		// and allows another attempt. The second failure makes it 2, which is greater than 1, so
		// the error is rethrown: two attempts in all.
		currentRetryCount++;
		currentTimeoutMs = (int) (currentTimeoutMs * backoffMultiplier);
		if (currentRetryCount > maxNumRetries) {
			throw error;
		}
	}
}
