/*
 * Process-wide singleton that runs each Request on a cached pool of daemon threads, then posts its
 * delivery Runnable to the main thread. Pending requests sit in a copy-on-write set until
 * delivery, so cancelAllByLabel can find them. A canceled request is still performed, but its
 * delivery is skipped. After initialize, each response's date feeds ServerDate, and serverDate
 * reads the corrected clock back.
 */
package com.ixraro.mgp.sdk.volley;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixraro.mgp.sdk.volley.core.Request;
import com.ixraro.mgp.sdk.volley.core.ServerDate;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 联网入口: 请求在工作线程执行, 结果回到主线程; 应答的 Date 头部用来校正服务器时间
 */
public class Volley {

	/**
	 * Daemon threads do not keep the process alive. The cached pool reuses idle threads and
	 * creates new ones for concurrent requests.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "volley-network");
			thread.setDaemon(true);
			return thread;
		}
	});
	/**
	 * 未结束的请求, 供按标签取消
	 */
	private final Set<Request<?>> pending = new CopyOnWriteArraySet<Request<?>>();
	/**
	 * initialize 之后才同步服务器时间(ServerDate 的存储在 initialize 里建立)
	 */
	private volatile boolean initialized;

	private Volley() {
		// While the holder class is being initialized, getInstance still returns null, so the
		// first construction succeeds; any later construction, such as one through reflection,
		// throws.
		if (getInstance() != null) {
			throw new RuntimeException("禁止使用反射来创建对象!");
		}
	}

	public static Volley getInstance() {
		return SingleHolder.INSTANCE;
	}

	private static class SingleHolder {
		private static final Volley INSTANCE = new Volley();
	}

	public void initialize(Context context) {
		ServerDate.getInstance().initialize(context);
		initialized = true;
	}

	public void configNetwork(boolean debug, String logTag) {
		VLog.DEBUG = debug;
		VLog.TAG = logTag;
	}

	/**
	 * @return 请求的标签, 供 cancelAllByLabel 使用
	 */
	public Object execute(final Request<?> request) {
		// Added before the request is submitted, so a cancel issued right after execute already
		// finds it.
		pending.add(request);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// perform does the network work on this worker thread and returns the callback
				// that runs later on the main thread.
				final Runnable delivery = request.perform();
				if (initialized && request.getResponseDate() != null) {
					ServerDate.getInstance().syncServerDate(request.getResponseDate());
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// Removed on the main thread just before delivery. A cancel arriving after
						// this point no longer affects the request.
						pending.remove(request);
						if (!request.isCanceled()) {
							delivery.run();
						}
					}
				});
			}
		});
		return request.getLabel();
	}

	/**
	 * 取消标签相同的全部请求, 被取消的请求不再回调
	 */
	public void cancelAllByLabel(Object label) {
		// Iterating the copy-on-write set walks a snapshot, so adds and removes from other threads
		// do not throw. A null label cancels nothing.
		for (Request<?> request : pending) {
			if (label != null && label.equals(request.getLabel())) {
				request.cancel();
			}
		}
	}

	/**
	 * 校正后的服务器时间(毫秒)
	 */
	public long serverDate() {
		return ServerDate.getInstance().getServerDate();
	}
}
