/*
 * Shows a one-tap login page drawn by AuthManager in a 325 by 275 window and turns its result into
 * an account login. When the activity is created, showLoginUI installs the UI config and asks for
 * a login token. A success whose JSON carries resultCode 80000 sends that token, the app id from
 * the arguments and the local IP to CyNetwork, and a server success reports uid, token and cn
 * through fragmentHandleAble before closing. Every other outcome falls back to showHomePageUi,
 * which asks the host for the home login dialog. These outcomes include a parse error, a failed
 * request and a missing argument bundle. The switch link in the custom layout leads to the same
 * fallback.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.bean.IxraRoLogin;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.ui.widget.LoginIncludeView;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountLog;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.utils.NetWorkUtils;
import com.drarano.allnetlogin.sdk.AbstractViewDelegate;
import com.drarano.allnetlogin.sdk.AuthManager;
import com.drarano.allnetlogin.sdk.DraranoLoginCallback;
import com.drarano.allnetlogin.sdk.auth.AuthUiConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeMwUnionDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showLoginUI();
    }

    private void showLoginUI() {
        AccountLog.dd("showLoginUI start()");
        AuthUiConfig.UiConfigBuilder builder = getCustomConfigBuilder();
        // The window size and offsets are added to the shared builder from getCustomConfigBuilder,
        // which already holds the text, colours, images and custom layout.
        builder.setAuthPageWindowMode(325, 275);
        AuthUiConfig customConfig = builder
                .setNumFieldOffsetY(6)
                .setLogBtnOffsetY(100)
                .setLogBtnHeight(44)
                .setPrivacyOffsetY(150)
                .build();
        // Set before getLoginToken below so the page it opens uses this config.
        AuthManager.setAuthUiConfig(getContext(), customConfig);

        // The callback is the only way out of the auth page: back ends the flow, and onResult
        // either completes login or falls back to the home dialog.
        AuthManager.getLoginToken(getContext(), new DraranoLoginCallback() {
            @Override
            public void onPageBackPressed() {
                // Back on the auth page finishes the host activity and then the auth activity,
                // instead of returning to the home dialog.
                fragmentHandleAble.finishActivity();
                AuthManager.finishAuthActivity(getContext());
            }

            @Override
            public void onResult(boolean isSuccess, String resultMessage) {
                AccountLog.dd("AuthManager getLoginToken onResult isSuccess = " + isSuccess);
                try {
                    if (isSuccess) {
                        JSONObject obj = new JSONObject(resultMessage);
                        // getInt throws JSONException when resultCode is absent, and the catch
                        // below turns that into the home-dialog fallback.
                        int resultCode = obj.getInt("resultCode");
                        AccountLog.dd("AuthManager getLoginToken onResult resultCode = " + resultCode);
                        // Only resultCode 80000 goes on to the server exchange; any other code
                        // shows the home dialog.
                        if (resultCode == 80000) {
                            String token = obj.getString("token");
                            Bundle bundle = getArguments();
                            if (bundle != null) {
                                // If account_union_mwappid is absent, getString yields null and
                                // that null is passed to the request.
                                final String appId = bundle.getString("account_union_mwappid");
                                String localIp = NetWorkUtils.getLocalIpAddress(getActivity());
                                CyNetwork.getInstance().requestAccountUnionLogin(appId, token, localIp, new CyNetwork.OnRequestListener<IxraRoLogin>() {
                                    @Override
                                    public void onSuccess(IxraRoLogin ixraRoLogin) {
                                        String uid = ixraRoLogin.getUid();
                                        String accessToken = ixraRoLogin.getToken();
                                        // cn reaches the host prefixed with TYPE:E, so a cn of
                                        // "123" is reported as "TYPE:E123".
                                        String cn = ixraRoLogin.getCn();

                                        String message = getString(ResourcesUtil.getString("mgp_sdk_2_0_toast_login_success"));
                                        fragmentHandleAble.handleLoginResult(true, message, uid, accessToken, "TYPE:E" + cn, "c");
                                        // Closes the auth activity and this dialog only after
                                        // handleLoginResult has been called.
                                        dismissAuthAndUI();
                                    }

                                    @Override
                                    public void onFailed(String error) {
                                        // The server's error text is shown as-is before dropping
                                        // back to the home dialog.
                                        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                                        showHomePageUi();
                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                });

                            } else {
                                showHomePageUi();
                            }

                        } else {
                            showHomePageUi();
                        }
                    } else {
                        showHomePageUi();
                    }
                } catch (JSONException e) {
                    // Reached for a malformed resultMessage or a missing resultCode or token
                    // field.
                    e.printStackTrace();
                    showHomePageUi();
                }
            }
        });
    }

    /**
     * In the AbstractViewDelegate, the title, bottom bar and switch link get this fragment as
     * click listener, so their clicks reach onClick.
     */
    private AuthUiConfig.UiConfigBuilder getCustomConfigBuilder() {

        return new AuthUiConfig.UiConfigBuilder()
                .setLogBtnText(getContext().getString(ResourcesUtil.getString("mgp_sdk_4_0_home_union_login")))
                .setLogBtnTextSize(14)
                .setLogBtnImgPath("mgp_sdk_3_0_dialog_commit_btn_mobile_bg")
                .setLogBtnMarginLeftAndRight(20)
                .setNumberSize(20)
                .setNumberColor(Color.BLACK)
                .setPrivacyMargin(12)
                .setAppPrivacySize(12)
                .setPrivacyCheckBoxWidth(25)
                .setPrivacyCheckBoxHeight(25)
                .setPrivacyState(true)
                .setAppPrivacyColor(Color.GRAY, Color.BLACK)
                .setCheckedImgPath("mgp_sdk_4_0_dialog_cb_checked2")
                .setUncheckedImgPath("mgp_sdk_4_0_dialog_cb_unchecked")
                .setPrivacyCheckBoxWidth(15)
                .setPrivacyCheckBoxHeight(15)
                .setStatusBar(Color.WHITE, true)
                .setAuthLayoutResID(ResourcesUtil.getLayout("mgp_sdk_4_0_dialog_homepage_union_login"), new AbstractViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        LoginIncludeView.getInstance().initTitleIncludeView(view, HomeMwUnionDialogFragment.this);
                        LoginIncludeView.getInstance().initBottomIncludeView(view, HomeMwUnionDialogFragment.this);
                        // Hiding the in-layout back button leaves onPageBackPressed as the back
                        // route from this page.
                        LoginIncludeView.getInstance().setBackBtnHidden();

                        if (getArguments() != null) {
                            // setOtherLoginIconState reads the arguments and returns true when the
                            // bottom area should go; only then is it hidden.
                            boolean isHiddenBottomLayout = LoginIncludeView.getInstance().setOtherLoginIconState(getArguments());
                            if (isHiddenBottomLayout) {
                                view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_homepage_login_bottom")).setVisibility(View.GONE);
                            }
                        }

                        TextView switchTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_homepage_union_login_switch_tv"));
                        switchTv.setOnClickListener(HomeMwUnionDialogFragment.this);
                    }
                });
    }


    @Override
    public void onClick(View view) {

        // Every click goes first to LoginIncludeView and then to dismissAuthAndFragment for the
        // same view; the switch link also asks for the home dialog.
        LoginIncludeView.setIncludeViewOnClick(getActivity(), view, "login", fragmentHandleAble, true);
        LoginIncludeView.dismissAuthAndFragment(getActivity(), view, this);

        if (view.getId() == ResourcesUtil.getId("mgp_sdk_4_0_homepage_union_login_switch_tv")) {
            showHomePageUi();
        }
    }

    /**
     * Shared fallback: asks the host for the dialog named LOGIN_SWITCH_HOME with no arguments,
     * then closes the auth page and this dialog.
     */
    private void showHomePageUi() {
        AccountLog.dd("showHomePageUi start()");
        fragmentHandleAble.switchDialog("LOGIN_SWITCH_HOME", null);
        dismissAuthAndUI();
    }

    private void dismissAuthAndUI() {
        AccountLog.dd("dismissAuthAndUI start()");
        // The auth activity is finished before dismiss because it is separate from this dialog.
        AuthManager.finishAuthActivity(getContext());
        dismiss();
    }
}
