/*
 * Binds the title bar and the bottom row of login-method buttons shared by the login dialogs,
 * toggles their visibility, and routes their clicks to the matching login flow. One eagerly
 * created instance keeps the view references. So initTitleIncludeView and initBottomIncludeView
 * must run on the current root view before the visibility setters. Otherwise the title setters
 * silently skip, and setOtherLoginIconState throws. The static click handlers take the clicked
 * view and log the button through AccountUtil.pageBtn. They then switch dialogs through
 * FragmentHandleAble, start QQ or WeChat login, or register a tourist account over CyNetwork
 * behind a cancellable loading dialog.
 */
package com.ixraro.mgp.sdk.mbi.account.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.bean.ChengYouLogin;
import com.ixraro.mgp.sdk.mbi.account.interfaces.FragmentHandleAble;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.otherlogin.TencentQQLogin;
import com.ixraro.mgp.sdk.mbi.account.otherlogin.WeiXinLogin;
import com.ixraro.mgp.sdk.mbi.account.ui.LoadingDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.drarano.allnetlogin.sdk.AuthManager;

/**
 * 登录界面的 include标题,底部登录方式按钮
 * 
 */
public class LoginIncludeView {

	/**
	 * The single instance is shared by every screen, so its fields point at the views of whichever
	 * root view was bound last; a screen must re-bind before calling the setters or it will change
	 * another screen's views.
	 */
	private static LoginIncludeView loginIncludeView = new LoginIncludeView();

	public static LoginIncludeView getInstance() {
		return loginIncludeView;
	}

	// 标题视图,底部视图
	private Button mTourisBtn, mChengYouBtn, mDaoJianBtn, mIxraRoBtn,
			mQQBtn, mWeiXinBtn, mJinGangBtn;
	private ImageButton mBackBtn, mCloseBtn;
	private TextView mTitleView, mBackTextView, mTitleTv;
	private LinearLayout mBackLogoLayout;
	private ImageView mLogoImg;
	/**
	 * String resource id used as the back/title text; 0 means unset, and both back-state setters
	 * then leave the text views as they are.
	 */
	private int mBackTitle;

	/**
	 * Looks up the seven title views by resource name, but only the close and back buttons get the
	 * listener; the other views are only shown, hidden or relabelled by the setters below.
	 */
	public void initTitleIncludeView(View rootView, View.OnClickListener onClickListener) {
		mCloseBtn = (ImageButton) rootView
				.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_title_close_ImageButton"));
		mBackBtn = (ImageButton) rootView
				.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_title_back_ImageButton"));
		mBackLogoLayout = (LinearLayout) rootView
				.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_title_back_Layout"));
		mLogoImg = (ImageView) rootView.
				findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_title_logo_ImageView"));
		mBackTextView = (TextView) rootView
				.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_title_back_TextView"));
		mTitleTv = (TextView) rootView.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_login_title_tv"));
		mTitleView = (TextView) rootView
				.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_title_logo_TextView"));
		mCloseBtn.setOnClickListener(onClickListener);
		mBackBtn.setOnClickListener(onClickListener);
	}

	public void setBackTitle(int backTitle) {
		this.mBackTitle = backTitle;
	}

	/**
	 * Only mBackBtn is null-checked; the other title fields are assumed bound by the same
	 * initTitleIncludeView call, so a partial layout would fail here.
	 */
	public void setBackBtnHidden() {
		if (mBackBtn != null) {
			mBackBtn.setVisibility(View.GONE);
			mBackLogoLayout.setVisibility(View.VISIBLE);
			mLogoImg.setVisibility(View.GONE);
			if (mBackTitle != 0) {
				mBackTextView.setText(mBackTitle);
			}
		}
	}

	/**
	 * Mirror of setBackBtnHidden: the back button shows and the logo layout hides, and the back
	 * title goes into mTitleView instead of mBackTextView.
	 */
	public void setBackBtnOpen() {
		if (mBackBtn != null) {
			mBackBtn.setVisibility(View.VISIBLE);
			mBackLogoLayout.setVisibility(View.GONE);
			mLogoImg.setVisibility(View.GONE);
			if (mBackTitle != 0) {
				mTitleView.setVisibility(View.VISIBLE);
				mTitleView.setText(mBackTitle);
			}
		}
	}

	/**
	 * Replaces the login title with a fixed string resource; it is a no-op until
	 * initTitleIncludeView has bound mTitleTv.
	 */
	public void changeLoginIncludeViewTitleTv() {
		if (mTitleTv != null) {
			mTitleTv.setText(ResourcesUtil
					.getString("mgp_sdk_2_0_switch_account_str_3"));
		}
	}

	public void setCloseBtnHidden() {
		if (mCloseBtn != null) {
			mCloseBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Every id must exist in the root layout: findViewById returns null for a missing one, and the
	 * setOnClickListener calls below would then throw.
	 */
	public void initBottomIncludeView(View rootView, View.OnClickListener onClickListener) {
		mTourisBtn = (Button) rootView
				.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_login_touris_Button"));
		mChengYouBtn = (Button) rootView
				.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_login_chengyou_Button"));
		mDaoJianBtn = (Button) rootView
				.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_login_daojian_Button"));
		mIxraRoBtn = (Button) rootView
				.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_login_ixraro_Button"));
		mQQBtn = (Button) rootView
				.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_login_qq_ImageButton"));
		mWeiXinBtn = (Button) rootView
				.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_login_weixin_ImageButton"));
		mJinGangBtn = (Button) rootView
				.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_include_login_jingang_ImageButton"));
		mTourisBtn.setOnClickListener(onClickListener);
		mChengYouBtn.setOnClickListener(onClickListener);
		mDaoJianBtn.setOnClickListener(onClickListener);
		mIxraRoBtn.setOnClickListener(onClickListener);
		mQQBtn.setOnClickListener(onClickListener);
		mWeiXinBtn.setOnClickListener(onClickListener);
		mJinGangBtn.setOnClickListener(onClickListener);

	}

	/**
	 * Each "hidden_*" flag that is true hides one button and bumps hiddenCount. A missing key
	 * reads as false, so its button stays visible. A null bundle hides nothing and returns false.
	 * For example, a bundle hiding only the tourist and QQ buttons gives a count of 2 and returns
	 * false.
	 */
	public boolean setOtherLoginIconState(Bundle bundle) {
		int hiddenCount = 0;
		if (bundle != null) {
			if (bundle.getBoolean("hidden_ty_account")) {
				mTourisBtn.setVisibility(View.GONE);
				hiddenCount++;
			}
			if (bundle.getBoolean("hidden_ey_account")) {
				mChengYouBtn.setVisibility(View.GONE);
				hiddenCount++;
			} else {
				// The title is switched whenever any of the chengyou, daojian, ixraro or jingang
				// buttons stays visible; repeated calls just set the same text again.
				changeLoginIncludeViewTitleTv();
			}
			if (bundle.getBoolean("hidden_dj_account")) {
				mDaoJianBtn.setVisibility(View.GONE);
				hiddenCount++;
			} else {
				changeLoginIncludeViewTitleTv();
			}
			if (bundle.getBoolean("hidden_cy_account")) {
				mIxraRoBtn.setVisibility(View.GONE);
				hiddenCount++;
			} else {
				changeLoginIncludeViewTitleTv();
			}
			if (bundle.getBoolean("hidden_qq_account")) {
				mQQBtn.setVisibility(View.GONE);
				hiddenCount++;
			}
			if (bundle.getBoolean("hidden_wx_account")) {
				mWeiXinBtn.setVisibility(View.GONE);
				hiddenCount++;
			}
			if (bundle.getBoolean("hidden_jg_account")) {
				mJinGangBtn.setVisibility(View.GONE);
				hiddenCount++;
			} else {
				changeLoginIncludeViewTitleTv();
			}
		}
		// There are seven flags, so a count above 6 means every login button is hidden; the caller
		// gets true only in that case.
		if (hiddenCount > 6) {
			return true;
		}
		return false;
	}

	/**
	 * Dispatches on the clicked view's id, resolving each id by resource name on every call. The
	 * close button logs "close" and then finishes both the host activity and the auth activity. An
	 * id that matches no button does nothing.
	 */
	public static void setIncludeViewOnClick(Activity mActivity, View v,
			String pageName, FragmentHandleAble fragmentHandleAble, boolean isUnionLogin) {
		if (v.getId() == ResourcesUtil
				.getId("mgp_sdk_4_0_include_title_close_ImageButton")) {
			AccountUtil.pageBtn(mActivity, pageName, "close");
			mActivity.finish();  //关闭Activity
			AuthManager.finishAuthActivity(mActivity);  // 关闭鉴权回调界面
		} else if (v.getId() == ResourcesUtil
				.getId("mgp_sdk_4_0_include_login_touris_Button")) {
			// 游客注册
				TouristsLogin(mActivity, pageName, fragmentHandleAble);
		} else if (v.getId() == ResourcesUtil
				.getId("mgp_sdk_4_0_include_login_chengyou_Button")) {
			ChengyouLogin(mActivity, pageName, fragmentHandleAble, isUnionLogin);
		} else if (v.getId() == ResourcesUtil
				.getId("mgp_sdk_4_0_include_login_ixraro_Button")) {
			IxraroLogin(mActivity, pageName, fragmentHandleAble, isUnionLogin);
		} else if (v.getId() == ResourcesUtil
				.getId("mgp_sdk_4_0_include_login_daojian_Button")) {
			DjLogin(mActivity, pageName, fragmentHandleAble, isUnionLogin);
		} else if (v.getId() == ResourcesUtil
				.getId("mgp_sdk_4_0_include_login_qq_ImageButton")) {
			QQLogin(mActivity, pageName, fragmentHandleAble, isUnionLogin);
		} else if (v.getId() == ResourcesUtil
				.getId("mgp_sdk_4_0_include_login_weixin_ImageButton")) {
			WeChatLogin(mActivity, pageName, fragmentHandleAble);
		} else if (v.getId() == ResourcesUtil
				.getId("mgp_sdk_4_0_include_login_jingang_ImageButton")) {
			JGLogin(mActivity, pageName, fragmentHandleAble, isUnionLogin);
		}
	}

	/**
	 * 关闭DialogFragment和认证Activity
	 * (当选中登录方式后，隐藏DialogFragment并关闭认证Activity)
	 * @param activity
	 * @param view
	 * @param fragment
	 */
	public static void dismissAuthAndFragment(Activity activity, View view,
											  DialogFragment fragment) {

		// Only the chengyou, ixraro, daojian, QQ and jingang buttons dismiss the fragment here;
		// tourist and WeChat clicks leave it open, and the tourist flow closes the auth activity
		// itself on success.
		if (view.getId() == ResourcesUtil
				.getId("mgp_sdk_4_0_include_login_chengyou_Button")
				||view.getId() == ResourcesUtil
				.getId("mgp_sdk_4_0_include_login_ixraro_Button")
				||view.getId() == ResourcesUtil
				.getId("mgp_sdk_4_0_include_login_daojian_Button")
				||view.getId() == ResourcesUtil
				.getId("mgp_sdk_4_0_include_login_qq_ImageButton")
				||view.getId() == ResourcesUtil
				.getId("mgp_sdk_4_0_include_login_jingang_ImageButton")) {
			fragment.dismiss();
			AuthManager.finishAuthActivity(activity);  // 关闭鉴权回调界面
		}
	}

	/**
	 * Logs the click, then asks the handler to switch to the "LOGIN_CHENGYOU" dialog; IxraroLogin,
	 * DjLogin and JGLogin follow the same steps with their own log tag and dialog key.
	 */
	public static void ChengyouLogin(Activity mActivity, String pageName,
			FragmentHandleAble fragmentHandleAble, boolean isUnionLogin) {
		AccountUtil.pageBtn(mActivity, pageName, "cymobile_login");
		// 切换到成游登录界面
		Bundle cytBundle =new Bundle();
		// The union-login flag is forwarded under "account_union_login" so the next dialog knows
		// which login mode it serves.
		cytBundle.putBoolean("account_union_login", isUnionLogin);
		fragmentHandleAble.switchDialog(
				"LOGIN_CHENGYOU",cytBundle);
	}

	public static void IxraroLogin(Activity mActivity, String pageName,
			FragmentHandleAble fragmentHandleAble, boolean isUnionLogin) {
		AccountUtil.pageBtn(mActivity, pageName, "cypass");
		// 切换到畅游登录界面
		Bundle cyBundle =new Bundle();
		cyBundle.putBoolean("account_union_login", isUnionLogin);
		fragmentHandleAble.switchDialog(
				"LOGIN_IXRARO",cyBundle);
	}

	public static void DjLogin(Activity mActivity, String pageName,
			FragmentHandleAble fragmentHandleAble, boolean isUnionLogin) {
		AccountUtil.pageBtn(mActivity, pageName, "dj");
		// 切换到刀剑登录界面
		Bundle djBundle =new Bundle();
		djBundle.putBoolean("account_union_login", isUnionLogin);
		fragmentHandleAble.switchDialog(
				"LOGIN_DAOJIAN",djBundle);
	}

	public static void JGLogin(Activity mActivity, String pageName,
			FragmentHandleAble fragmentHandleAble, boolean isUnionLogin) {
		AccountUtil.pageBtn(mActivity, pageName, "jingang");
		// 切换到金刚登录界面
		Bundle jgBundle =new Bundle();
		jgBundle.putBoolean("account_union_login", isUnionLogin);
		fragmentHandleAble.switchDialog(
				"LOGIN_JINGANG",jgBundle);
	}

	public static void QQLogin(Activity mActivity, String pageName,
			FragmentHandleAble fragmentHandleAble, boolean isUnionLogin) {
		AccountUtil.pageBtn(mActivity, pageName, "qq");
		// qq登陆
		if (mActivity != null) {
			TencentQQLogin.getInstance().gotoTQLogin(mActivity, "switch", fragmentHandleAble, isUnionLogin);
		} else {
			if(isUnionLogin && mActivity != null){
				mActivity.finish();
			}
			fragmentHandleAble.handleLoginResult(false, null, null,null,null,"q");
		}
	}

	public static void WeChatLogin(Activity mActivity, String pageName,
			FragmentHandleAble fragmentHandleAble) {
		AccountUtil.pageBtn(mActivity, pageName, "wechat");
		// A null activity reports a failed login tagged "wx"; a missing WeChat app only shows a
		// toast, and the handler gets no result in that case.
		if (mActivity != null) {
			WeiXinLogin weiXinLogin = WeiXinLogin.getInstance();
			if (weiXinLogin.isWeChatAppInstalled(mActivity)) {
				weiXinLogin.gotoWXLogin(mActivity, "switch", fragmentHandleAble);
			} else {
				Toast.makeText(
						mActivity,
						ResourcesUtil
								.getString("mgp_sdk_3_0_login_wexin_uninstalled"),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			fragmentHandleAble.handleLoginResult(false, null, null, null, null, "wx");
		}
	}

	/**
	 * Sends the tourist-registration request first, because the returned label is what the loading
	 * dialog's cancel action needs to abort that request.
	 */
	public static void TouristsLogin(final Activity mActivity, String pageName,
									 final FragmentHandleAble fragmentHandleAble){
		AccountUtil.pageBtn(mActivity, pageName, "visitors_login");
		// 游客注册
		final String label =  CyNetwork.getInstance()
				.requestAccountTouristRegister(
						new CyNetwork.OnRequestListener<ChengYouLogin>() {
					@Override
					public void onSuccess(ChengYouLogin result) {
						// On success the auth activity is closed before the result is reported.
						// The handler gets the uid and token, "TYPE:T" followed by the response's
						// cn value, and the bare tag "TYPE:T".
						AuthManager.finishAuthActivity(mActivity);  // 关闭鉴权回调界面
						String userid = result.getUid();
						String token = result.getToken();
						String pt = result.getCn();
						// 登陆成功提示文字
						String msg = mActivity.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success"));
						fragmentHandleAble.handleLoginResult(true, msg, userid, token,
								"TYPE:T" + pt,"TYPE:T");
					}

					@Override
					public void onFailed(String message) {
						// Failure only shows the server message as a toast; the handler is not
						// notified, so the user stays on the current dialog.
						if (mActivity != null) {
							Toast.makeText(mActivity, message,
								Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFinish() {
						// onFinish closes the loading dialog, so it is dismissed after both
						// success and failure.
						fragmentHandleAble.dismissLoading();
					}
				});
		// The null first argument leaves the loading dialog's text to the handler. Cancelling it
		// aborts the request by its label, which keeps a late callback from arriving after the
		// user has backed out.
		fragmentHandleAble.showLoading(null, new LoadingDialogFragment.OnCancelListener() {
				@Override
				public void onCancel() {
					CyNetwork.getInstance().cannelRequest(label);
				}
		});
	}
}
