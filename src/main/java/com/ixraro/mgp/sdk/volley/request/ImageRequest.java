/*
 * Decodes the response bytes into a Bitmap on the worker thread and can scale it to the
 * maxWidth/maxHeight bounds. Success goes to a Response.Listener and errors go to an
 * OnErrorListener.
 */
package com.ixraro.mgp.sdk.volley.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ixraro.mgp.sdk.volley.core.Request;
import com.ixraro.mgp.sdk.volley.core.Response;
import com.ixraro.mgp.sdk.volley.error.ParseError;
import com.ixraro.mgp.sdk.volley.listener.OnErrorListener;

/**
 * 图片请求: 按 maxWidth/maxHeight 缩放(FIT_XY 拉伸到该大小, 其余按比例缩小到其内)
 */
public class ImageRequest extends Request<Bitmap> {

	private final Response.Listener<Bitmap> listener;
	private final int maxWidth;
	private final int maxHeight;
	private final ImageView.ScaleType scaleType;
	private final Bitmap.Config decodeConfig;
	private final OnErrorListener errorListener;

	public ImageRequest(int method, String url, Object label, Response.Listener<Bitmap> listener, int maxWidth,
			int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config decodeConfig, OnErrorListener errorListener) {
		super(method, url, label);
		this.listener = listener;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.scaleType = scaleType;
		this.decodeConfig = decodeConfig;
		this.errorListener = errorListener;
	}

	@Override
	protected Bitmap parse(byte[] data, String charset) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = decodeConfig;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// decodeByteArray returns null for data it cannot decode; the ParseError becomes an
		// ERROR_PARSE delivery in Request.perform.
		if (bitmap == null) {
			throw new ParseError();
		}
		// A zero or negative bound turns scaling off and returns the decoded size.
		if (maxWidth <= 0 || maxHeight <= 0) {
			return bitmap;
		}
		if (scaleType == ImageView.ScaleType.FIT_XY) {
			return Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
		}
		// Capped at 1 so images are only shrunk: a 1000x500 image with bounds 200x200 gives
		// min(0.2, 0.4) = 0.2 and is scaled to 200x100.
		float ratio = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
		if (ratio < 1f) {
			// Math.max keeps each side at least 1 pixel; with ratio 0.2, a 1000x2 image gets
			// height 1, not 0.
			return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * ratio)),
					Math.max(1, (int) (bitmap.getHeight() * ratio)), true);
		}
		return bitmap;
	}

	@Override
	protected void deliverResult(Bitmap result) {
		listener.onResponse(result);
	}

	@Override
	protected void deliverError(int code, String message) {
		errorListener.onErrorResponse(code, message);
	}

	@Override
	protected void deliverFinish() {
		// 成功时只有 listener, 失败时 OnErrorListener 已经走过 onHandleFinish
	}
}
