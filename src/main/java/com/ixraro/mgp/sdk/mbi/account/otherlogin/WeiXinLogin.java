/*
 * Starts WeChat sign-in through the WeChat OpenSDK and routes the outcome to a FragmentHandleAble
 * chosen by dialog type. isWeChatAppInstalled must run before gotoWXLogin, since it is the only
 * place that creates and registers the WXapi client the login request is sent through. The answer
 * comes back later through the WXLoginCallbackListener methods. Those methods read the dialogType
 * and handler stored by the latest gotoWXLogin call.
 */
package com.ixraro.mgp.sdk.mbi.account.otherlogin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.interfaces.FragmentHandleAble;
import com.ixraro.mgp.sdk.mbi.account.interfaces.WXLoginCallbackListener;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class WeiXinLogin implements WXLoginCallbackListener {

	private static WeiXinLogin wxLogin = new WeiXinLogin();
	private Context mContext;
	private IWXAPI WXapi;
	private String wx_app_id;
	private String dialogType;
	private FragmentHandleAble fragmentHandleAble;

	private WeiXinLogin() {

	}

	public static WeiXinLogin getInstance() {

		return wxLogin;
	}

	/**
	 * 跳转到微信登录
	 *
	 * @param activity
	 */
	public void gotoWXLogin(Context activity, String type, FragmentHandleAble handleAble) {
		this.mContext = activity;
		this.dialogType = type;
		this.fragmentHandleAble = handleAble;
		if (NetWorkUtils.isNetworkConnected(mContext)) { // 判断是否具备连接外网能力
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// WeChat returns the state string unchanged in its reply, so the code handling that
			// reply can match it to this request.
			req.state = "chengyou_sdk_wechat_login";
			//发送登录请求
			WXapi.sendReq(req);
		} else {
			if (mContext != null)
				Toast.makeText(mContext, ResourcesUtil.getString("mgp_sdk_2_0_error_common_net"), Toast.LENGTH_SHORT)
						.show();
		}

	}

	/**
	 * 判断是否能用微信登陆
	 *
	 * @param context
	 * @return
	 */
	public boolean isWeChatAppInstalled(Context context) {
		// The first context seen is kept and reused for the client. Later calls still use their
		// own context argument for the package scan.
		if (mContext == null) {
			mContext = context;
		}
		wx_app_id = AccountUtil.getWeixinAppId(mContext);
		WXapi = WXAPIFactory.createWXAPI(mContext, wx_app_id, true);
		WXapi.registerApp(wx_app_id);
		if (WXapi.isWXAppInstalled()) {
			return true;
		} else {
			// Fallback for when the SDK reports WeChat missing: scans the installed packages for
			// the WeChat package name, compared without case.
			PackageManager manager = context.getPackageManager();
			List<PackageInfo> pkgList = manager.getInstalledPackages(0);
			if (null == pkgList)
				return false;
			for (int i = 0; i < pkgList.size(); i++) {
				PackageInfo packageInfo = pkgList.get(i);
				if (packageInfo.packageName.equalsIgnoreCase("com.tencent.mm"))
					return true;
			}
		}
		return false;
	}

	@Override
	public void loginSuccess(String accountId, String accountName, String type) {
		// The account type gets the prefix "TYPE:W", the same prefix CYMGAccDao hides when its
		// WeChat flag is set. A dialog type other than "login" or "switch" drops the result
		// silently.
		if ("login".equals(dialogType)) {
			fragmentHandleAble.handleLoginResult(true,
					mContext.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success")), accountId,
					accountName, "TYPE:W" + type, "wx");
		} else if ("switch".equals(dialogType)) {
			fragmentHandleAble.handleSwitchUser(true,
					mContext.getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success")), accountId,
					accountName, "TYPE:W" + type, "wx");
		}
	}

	@Override
	public void loginFail(String msg) {
		if ("login".equals(dialogType)) {
			fragmentHandleAble.handleLoginResult(false, msg, null, null, null, "wx");
		} else if ("switch".equals(dialogType)) {
			fragmentHandleAble.handleSwitchUser(false, msg, null, null, null, "wx");
		}
	}

}
