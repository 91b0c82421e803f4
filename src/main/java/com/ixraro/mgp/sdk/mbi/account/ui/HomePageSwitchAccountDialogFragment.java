/*
 * Shows a dialog for logging back in with a saved account, or for switching to login with another
 * phone number. onViewCreated loads the saved accounts from CYStorageMaster and shows the selected
 * one in mSelectTv. It waits for the text view's first layout, then builds the drop-down
 * PopupWindow at that width. Row clicks in the drop-down post messages to the handler: what 1
 * selects an account, and what 2 deletes one after CustomDialog confirms it. mSelIndex and
 * mDelIndex are shared state: adapter listeners write them, and the handler and onClick read them.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.config.CYAccountConfig;
import com.ixraro.mgp.sdk.mbi.account.storage.CYMGAccBean;
import com.ixraro.mgp.sdk.mbi.account.storage.CYStorageMaster;
import com.ixraro.mgp.sdk.mbi.account.ui.widget.CustomDialog;
import com.ixraro.mgp.sdk.mbi.account.ui.widget.LoginIncludeView;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountLog;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.utils.NotchUtil;
import com.ixraro.mgp.sdk.platform.utils.PlatformUtils;

import java.util.List;

/**
 * Description： 登录选择对话框，包括历史账号登录 其他手机号登录
 */
public class HomePageSwitchAccountDialogFragment extends BaseDialogFragment implements View.OnClickListener {

	/**
	 * Shows the selected account with its first six characters cut off, plus a type icon and an
	 * arrow; it also anchors the popup.
	 */
	private TextView mSelectTv;
	private Button mloginBtn;
	private Button mloginBtn_other;
	/**
	 * Index into mList that the login button uses; an item click sets it, and a deletion resets it
	 * to 0.
	 */
	private int mSelIndex = 0;// 用户选择下标
	/**
	 * Written when a row's delete icon is tapped, and read only when the confirm dialog's yes
	 * button posts message 2.
	 */
	private int mDelIndex = 0;// 删除用户的下标
	/**
	 * Saved accounts. After each deletion this is replaced by a fresh read from storage, so the
	 * adapter must be given the new reference.
	 */
	private List<CYMGAccBean> mList;
	/**
	 * Receives what 1 with "selIndex" from an item click, and what 2 with "delIndex" from the
	 * delete confirmation.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			switch (msg.what) {
			case 1:

				// For a stored account "xxxxxx12345" (length 11), the text view shows "12345";
				// accounts of six characters or fewer are shown whole.
				int selIndex = b.getInt("selIndex");
				String use = mList.get(selIndex).getmAcc();
				if (use.length() > 6) {
					mSelectTv.setText(use.substring(6));
				} else {
					mSelectTv.setText(use);
				}
				setDrawable(use);
				popupWindwDismiss();
				break;
			case 2:
				// The entry at delIndex is removed from storage by uid, then the whole list is
				// read again, so mList matches what storage holds.
				int delte_index = b.getInt("delIndex");
				// With an empty list there is nothing to delete, so only the reload runs.
				if (mList.size() > 0) {
					String uid = mList.get(delte_index).getmUID();
					CYStorageMaster.getInstance().delete(uid);
				}
				mList = CYStorageMaster.getInstance().getAccList();

				if (mList != null && !mList.isEmpty()) {
					// 删除后默认选中第一个账号
					mSelIndex = 0;
					// Shows the new first entry the same way as a selection, trimmed and with its
					// icon.
					use = mList.get(0).getmAcc();
					if (use.length() > 6) {
						mSelectTv.setText(use.substring(6));
					} else {
						mSelectTv.setText(use);
					}
					setDrawable(use);
				} else {
					// When no saved accounts remain, the dialog hands over to the LOGIN_HOMEPAGE
					// dialog and closes itself.
					mSelectTv.setText("");
					//没保存的账号时跳转回登录页
					fragmentHandleAble.switchDialog("LOGIN_HOMEPAGE",null);
					dismiss();
				}
				// The adapter still holds the old list reference, so it must get the reloaded one
				// before it is told to refresh.
				optionsAdapter.setList(mList);
				optionsAdapter.notifyDataSetChanged();
				break;
				default:break;
			}
		}

	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Layouts, ids and strings are all resolved by name at runtime through ResourcesUtil.
		return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_4_0_dialog_switch_account_login"), container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		/* ******将layout中的标题栏和底部过度页面初始化****** */
		LoginIncludeView.getInstance().initTitleIncludeView(view, this);
		LoginIncludeView.getInstance().initBottomIncludeView(view, this);
		LoginIncludeView.getInstance().setBackTitle(ResourcesUtil.getString("mgp_acc_title_btn_login"));

		/* *******初始化mgp_sdk_4_0_dialog_switch_account_login布局中的控件***** */

		mSelectTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_switch_acc_select_TextView"));
		mloginBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_switch_acc_login_Button"));
		mloginBtn_other = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_switch_acc_other_login_Button"));
		bottomView = view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_switch_acc_login_bottom"));
		mSelectTv.setOnClickListener(this);
		mloginBtn.setOnClickListener(this);
		mloginBtn_other.setOnClickListener(this);
		LoginIncludeView.getInstance().setBackBtnHidden();
		// 获取传入的参数
		arguments = getArguments();
		// The result decides, at the end of this method, whether the bottom area is hidden and the
		// selector moved down.
		isHiddenBottomView = LoginIncludeView.getInstance().setOtherLoginIconState(arguments);
		if (arguments != null) {
			if (arguments.containsKey("account_switch_type")) {
				// itemType controls the row delete icons; only "account_switch_auto" makes them
				// visible.
				itemType = arguments.getString("account_switch_type");
			}

		}
		// One confirmation dialog is built here and reused for every deletion; each delete click
		// sets its message.
		customDialog = new CustomDialog(getContext());
		customDialog.setTitle(getContext().getString(ResourcesUtil.getString("mgp_sdk_2_0_switch_account_str_6")));
		customDialog.setYesOnclickListener(getContext().getString(ResourcesUtil.getString("mgp_sdk_2_0_switch_account_str_8")), new CustomDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				// Posts the deletion through the handler, using whatever mDelIndex the last tapped
				// delete icon stored.
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("delIndex", mDelIndex);
				msg.setData(b);
				msg.what = 2;
				handler.sendMessage(msg);

				customDialog.dismiss();

			}
		});
		customDialog.setNoOnclickListener(getContext().getString(ResourcesUtil.getString("mgp_sdk_2_0_switch_account_str_9")), new CustomDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				customDialog.dismiss();
			}
		});

		// layout加载之后的监听
		mSelectTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself, so the popup is built once. The width is read here
				// because getWidth() is 0 before layout.
				mSelectTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				//获取输入框的宽度
				popWidth = mSelectTv.getWidth();
				// 输入框加载完成之后初始化popupWindow的数据
				initPopuWindow();
			}
		});

		// 读取所有保存的账户信息
		mList = CYStorageMaster.getInstance().getAccList();
		//设定输入框要显示的内容
		if (mList != null && !mList.isEmpty()) {
			// mSelIndex is still 0 here, so the first saved account is shown by default.
			String str = mList.get(mSelIndex).getmAcc();
			if (str.length() > 6) {
				mSelectTv.setText(str.substring(6));
			} else {
				mSelectTv.setText(str);
			}
			setDrawable(str);
		}
		// 是否显示底部布局
		if (isHiddenBottomView) {
			bottomView.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSelectTv.getLayoutParams();
			// Layout margins are in pixels, so 137 is not scaled by screen density.
			layoutParams.topMargin = 137;
			mSelectTv.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//显示的时候弹窗不加载虚拟键
		NotchUtil.hideBottomUIMenuForDialog(getDialog());
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the dialog, for example with back, finishes the whole host activity.
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		// Ids come from ResourcesUtil at runtime rather than compile-time constants, so an if-else
		// chain is used instead of a switch.
		if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_switch_acc_select_TextView")) {// 弹出可选账户Popwindow
			popupWindwShowing();
		} else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_switch_acc_login_Button")) {
			AccountUtil.pageBtn(getContext(), "login", "cymobile_login");
			try {
				// With no saved accounts, the click is only logged and handleSwitchUser is never
				// called.
				if(mList == null || mList.isEmpty() ){
					AccountLog.e("历史账号信息为空,登录取消");
					return;
				}
				String uid = mList.get(mSelIndex).getmUID();
				String token = mList.get(mSelIndex).getmToken();
				String account = mList.get(mSelIndex).getmAcc();
				String toast = getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success"));
				// The string returned for this account is passed on as the last argument to
				// handleSwitchUser.
				String result = CYAccountConfig.getInstance().setLoginType(account);
				fragmentHandleAble.handleSwitchUser(true, toast, uid, token, account, result);
			} catch (Exception e) {
				// On any exception, a failure is reported with null credentials but still carries
				// the setLoginType result.
				AccountLog.e(e);
				String result = CYAccountConfig.getInstance().setLoginType(mList.get(mSelIndex).getmAcc());
				fragmentHandleAble.handleSwitchUser(false, null, null, null,null, result);
			}
		} else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_switch_acc_other_login_Button")) {
			otherPoneCodeLogin();
		} else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_dialog_switch_account_login_listbottom_item_layout")) {
			//pop中点击其他手机号登录
			otherPoneCodeLogin();
			popupWindwDismiss();
		} else {
			// Any other id, such as the title or bottom include views, is handed to
			// LoginIncludeView.
			LoginIncludeView.setIncludeViewOnClick(getActivity(), v, "login", fragmentHandleAble, false);
		}
	}

	/**
	 * @category 首页切换弹窗点击了其他手机号登录
	 */
	private void otherPoneCodeLogin() {
		AccountUtil.pageBtn(getContext(), "login", "cymobile_other_login");
		Bundle bundle = new Bundle();
		// Tells the target dialog that it was opened from the account-switch page.
		bundle.putString("homepage_view_type", "SWITCH_ACCOUNT");
		fragmentHandleAble.switchDialog("LOGIN_SWITCH_HOME", bundle);
	}

	// ***************************************首页已登录账户切换界面 popupWindow部分***************************************
	private View loginwindow;
	private ListView mListView = null;
	private OptionsAdapter optionsAdapter = null;
	private PopupWindow selectPopupWindow = null;
	private CustomDialog customDialog;
	private Bundle arguments;
	private String itemType;
	private int popWidth;//popu的宽度和输入框的宽度一致
	private View bottomView;
	private boolean isHiddenBottomView = false;


	private void initPopuWindow() {

		loginwindow = getActivity().getLayoutInflater().inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_switch_account_drop_down_pop"), null);
		mListView = (ListView) loginwindow.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_switch_account_drop_down_pop_ListView"));
		// The adapter shares the current mList reference and the fragment's handler, so row events
		// come back to handleMessage.
		optionsAdapter = new OptionsAdapter(getActivity(), handler, mList);
		mListView.setAdapter(optionsAdapter);

		/* ******* 生成PopupWindow对象，设定宽度 ******* */
		selectPopupWindow = new PopupWindow(loginwindow, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		//显示的时候弹窗不加载虚拟键
		NotchUtil.hideBottomUIMenuForPopupWindow(selectPopupWindow);
		selectPopupWindow.setOutsideTouchable(true);
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		/* ********* 设置pop中ListView添加尾布局********* */
		View footerView = getActivity().getLayoutInflater().inflate(ResourcesUtil.getLayout("mgp_sdk_4_0_dialog_switch_account_login_listbottom_item"), null);
		// The footer is not counted by OptionsAdapter, so row positions 0 to size-1 map directly
		// onto mList.
		mListView.addFooterView(footerView);
		RelativeLayout layout = (RelativeLayout) footerView.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_dialog_switch_account_login_listbottom_item_layout"));
		layout.setOnClickListener(this);

	}

	public void popupWindwShowing() {

		// API 24 places the popup by window coordinates at a fixed 15.5dp x, 3px above the text
		// view's bottom. API 25 to 29 centres it using screen coordinates. Every other version
		// uses a plain drop-down shifted up 3px.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
			int[] location = new int[2];
			mSelectTv.getLocationInWindow(location);
			int x = PlatformUtils.dip2px(getContext(), 15.5f);
			selectPopupWindow.showAtLocation(mSelectTv, Gravity.NO_GRAVITY, x, location[1] + mSelectTv.getHeight()-3);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
			int[] location = new int[2];
			mSelectTv.getLocationOnScreen(location);
			selectPopupWindow.showAtLocation(mSelectTv, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, location[1] + mSelectTv.getHeight());
		} else {
			selectPopupWindow.showAsDropDown(mSelectTv, 0, -3);
		}

	}

	public void popupWindwDismiss() {
		// Needs selectPopupWindow, which exists only after initPopuWindow has run on the first
		// layout.
		selectPopupWindow.dismiss();
	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView textView;
		ImageView logoView;
		ImageView deleteView;
	}

	/**
	 * Builds one row per saved account. Row and delete clicks are routed back to the fragment
	 * through the handler and customDialog.
	 */
	class OptionsAdapter extends BaseAdapter {
		private List<CYMGAccBean> list;
		private Activity activity = null;
		private Handler handler;

		/**
		 * Only swaps the reference; the caller must call notifyDataSetChanged afterwards.
		 */
		public void setList(List<CYMGAccBean> list) {
			this.list = list;
		}

		public OptionsAdapter(Activity activity, Handler handler, List<CYMGAccBean> list) {
			this.activity = activity;
			this.handler = handler;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row is inflated only when the ListView has no recycled view to pass in.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_dialog_switch_account_drop_down_pop_item"), null);
				viewHolder.textView = (TextView) convertView.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_switch_account_drop_down_pop_item_account_TextView"));
				viewHolder.logoView = (ImageView) convertView.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_switch_account_drop_down_pop_item_logo_ImageView"));
				viewHolder.deleteView = (ImageView) convertView.findViewById(ResourcesUtil.getId("mgp_sdk_2_0_dialog_switch_account_drop_down_pop_item_del_ImageView"));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final String account = list.get(position).getmAcc();
			// The same icon lookup that setDrawable uses for the selector, so a row and the
			// selector show matching icons.
			int curDrawable = CYAccountConfig.getInstance().setDrawable(account);
			viewHolder.logoView.setImageDrawable(getContext().getResources().getDrawable(curDrawable));
			if (account.length() > 6) {
				viewHolder.textView.setText(account.substring(6, account.length()));
			} else {
				viewHolder.textView.setText(account);
			}
			// Delete icons are hidden both when itemType is empty and when it has any value other
			// than "account_switch_auto".
			if (!TextUtils.isEmpty(itemType)) {
				if (itemType.equals("account_switch_auto")) {
					viewHolder.deleteView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.deleteView.setVisibility(View.GONE);
				}
			} else {
				viewHolder.deleteView.setVisibility(View.GONE);
			}
			//给ltem添加点击事件
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					Bundle b = new Bundle();
					// The field is set right away, and the same value also travels in the message
					// bundle.
					mSelIndex = position;
					b.putInt("selIndex", mSelIndex);
					msg.setData(b);
					msg.what = 1;
					OptionsAdapter.this.handler.sendMessage(msg);
				}
			});

			//删除按钮的点击事件
			viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured when the row is bound, so a recycled row's listener is
					// replaced each time getView runs.
					mDelIndex = position;
					// The confirmation text uses the account trimmed the same way as the list
					// rows.
					String message = String.format(getContext().getString(ResourcesUtil.getString("mgp_sdk_2_0_switch_account_str_7")), account.length() > 6 ? account.substring(6) : account);
					customDialog.setMessage(message);
					customDialog.show();
					customDialog.updataMessage();

				}
			});
			return convertView;
		}
	}

	/**
    * @category 根据传入的账号设定下拉框左侧的账号类型图标和右侧的下拉箭头
     * @param str
    */
	private void setDrawable(String str) {
		//获取drawable图片id
		int curDrawable = CYAccountConfig.getInstance().setDrawable(str);
		Drawable textDrawable = getContext().getResources().getDrawable(curDrawable);
		Drawable upArrow = getContext().getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_fall_xiala"));
		// setCompoundDrawables draws with each drawable's own bounds, so without these calls the
		// icon and arrow would have zero size.
		textDrawable.setBounds(0, 0, textDrawable.getMinimumWidth(), textDrawable.getMinimumHeight());
		upArrow.setBounds(0, 0, upArrow.getMinimumWidth(), upArrow.getMinimumHeight());
		mSelectTv.setCompoundDrawables(textDrawable, null, upArrow, null);
	}
}
