/*
 * Shows a modal yes/no dialog with a title, an HTML-formatted message and two buttons, using a
 * style and layout looked up by name through RampageResourcesUtil. Callers store the title,
 * message, button labels and listeners before the dialog is first shown. onCreate then inflates
 * the layout, binds the views, copies the stored strings into them and wires the clicks to the
 * listeners. Setters called after creation only update the stored strings, except that
 * updataMessage re-applies the message.
 */
package com.ixraro.mgp.sdk.platform.plugin.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixraro.mgp.sdk.platform.plugin.utils.RampageResourcesUtil;

public class RampageCustomDialog extends Dialog {
	private String titleStr, messageStr, yesStr, noStr;
	private Button yes, no;
	private TextView titleTv, messageTv;

	public RampageCustomDialog(Context context) {
		super(context, RampageResourcesUtil.getStyle(context,
				"mgp_sdk_3_0_custom_dialog"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(RampageResourcesUtil
				.getLayout("mgp_sdk_3_0_custom_dialog"));
		// Only outside touches are blocked here; cancelability is left untouched, so the back key
		// still dismisses by default.
		this.setCanceledOnTouchOutside(false);

		// initView must run first because initData and initEvent dereference the bound views; an
		// id missing from the layout leaves a null view and fails here.
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		yes = (Button) findViewById(RampageResourcesUtil.getId("yes"));
		no = (Button) findViewById(RampageResourcesUtil.getId("no"));
		titleTv = (TextView) findViewById(RampageResourcesUtil.getId("title"));
		messageTv = (TextView) findViewById(RampageResourcesUtil
				.getId("message"));
	}

	private void initData() {
		if (titleStr != null) {
			titleTv.setText(titleStr);
		}
		if (messageStr != null) {
			messageTv.setText(Html.fromHtml(messageStr));
		}

		if (yesStr != null) {
			yes.setText(yesStr);
		}
		if (noStr != null) {
			no.setText(noStr);
		}
	}

	private void initEvent() {
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is read at click time, so one set after showing still takes effect;
				// neither button dismisses the dialog on its own.
				if (yesOnclickListener != null) {
					yesOnclickListener.onYesClick();
				}
			}
		});
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (noOnclickListener != null) {
					noOnclickListener.onNoClick();
				}
			}
		});
	}
	
	/**
	 * Valid only after onCreate, since messageTv is bound there; it lets a message changed by
	 * setMessage reach the view.
	 */
	public void updataMessage(){
		if (messageStr != null) {
			messageTv.setText(Html.fromHtml(messageStr));
		}
	}

	/** Interface **/
	public interface onYesOnclickListener {
		public void onYesClick();
	}

	public interface onNoOnclickListener {
		public void onNoClick();
	}

	/** Set **/
	public void setTitle(String title) {
		this.titleStr = title;
	}

	public void setMessage(String message) {
		this.messageStr = message;
	}

	/** Listener **/
	private onNoOnclickListener noOnclickListener;
	private onYesOnclickListener yesOnclickListener;

	/**
	 * A null label keeps the earlier or layout text, but the listener is always replaced, even by
	 * null, which turns the click into a no-op.
	 */
	public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
		if (str != null) {
			this.noStr = str;
		}
		this.noOnclickListener = onNoOnclickListener;
	}

	public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
		if (str != null) {
			this.yesStr = str;
		}
		this.yesOnclickListener = onYesOnclickListener;
	}
}
