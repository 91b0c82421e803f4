/*
 * Shows a dialog of other login methods laid out as up to six buttons in three rows of two. A
 * method is added unless its hidden_… boolean argument is true. Methods fill the buttons in a
 * fixed order, and each button is tagged with a type string. Any click that is not the title close
 * or back button passes that tag to setLoginViewClick, which starts the matching LoginIncludeView
 * login flow with the inherited fragmentHandleAble. Close finishes the host activity and back
 * dismisses the dialog, each after logging through AccountUtil.pageBtn. Without arguments no
 * method is added and no button is filled.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixraro.mgp.sdk.mbi.account.base.ui.BaseDialogFragment;
import com.ixraro.mgp.sdk.mbi.account.bean.OtherLogin;
import com.ixraro.mgp.sdk.mbi.account.ui.widget.LoginIncludeView;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号中心-其他登录方式
 */

public class OtherLoginDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Equals the number of button ids, _Button0 to _Button5, and the six flags can add at most six
     * methods, so btns[i] is always in range.
     */
    private int MAX_BTN_VIEW = 6;
    private Button[] btns;
    private LinearLayout login_ly0, login_ly1, login_ly2;
    private List<OtherLogin> otherLoginList;
    private Bundle arguments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_4_0_dialog_other_login"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets up the title bar with this fragment as listener, so close and back clicks arrive in
        // onClick.
        LoginIncludeView.getInstance().initTitleIncludeView(view, this);
        btns = new Button[MAX_BTN_VIEW];
        // Every button gets this listener, including any hidden later.
        for (int i = 0; i < MAX_BTN_VIEW; i++) {
            btns[i] = (Button) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_other_login_Button" + i));
            btns[i].setOnClickListener(this);
        }
        login_ly0 = (LinearLayout) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_other_login_ly0"));
        login_ly1 = (LinearLayout) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_other_login_ly1"));
        login_ly2 = (LinearLayout) view.findViewById(ResourcesUtil.getId("mgp_sdk_4_0_other_login_ly2"));

        otherLoginList = new ArrayList<>();
        arguments = getArguments();
        if (arguments != null) {
            // getBoolean gives false for a missing key, so a method is listed unless its flag is
            // set to true. Keys are read as written: CyAccount reads hidden_ey_account and
            // CydjAccount reads hidden_cy_account.
            boolean TyAccount = arguments.getBoolean("hidden_ty_account");
            boolean CyAccount = arguments.getBoolean("hidden_ey_account");
            boolean CydjAccount = arguments.getBoolean("hidden_cy_account");
            boolean DjAccount = arguments.getBoolean("hidden_dj_account");
            boolean QQAccount = arguments.getBoolean("hidden_qq_account");
            boolean WXAccount = arguments.getBoolean("hidden_wx_account");

            if (!TyAccount) {
                OtherLogin otherLogin = new OtherLogin();
                otherLogin.setIconId(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_tourist_small_logo"));
                otherLogin.setTextId(ResourcesUtil.getString("mgp_sdk_4_0_include_login_account_str_1"));
                otherLogin.setType("TYPE:T");
                otherLoginList.add(otherLogin);
            }
            if (!CyAccount) {
                OtherLogin otherLogin = new OtherLogin();
                otherLogin.setIconId(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_chengyou_small_logo"));
                otherLogin.setTextId(ResourcesUtil.getString("mgp_sdk_2_0_switch_account_str_4"));
                otherLogin.setType("TYPE:E");
                otherLoginList.add(otherLogin);
            }
            // The order of these checks sets the button order T, E, D, A, Q, W, so D comes before
            // A even though its flag is read after.
            if (!DjAccount) {
                OtherLogin otherLogin = new OtherLogin();
                otherLogin.setIconId(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_daojian_small_logo"));
                otherLogin.setTextId(ResourcesUtil.getString("mgp_sdk_3_0_quick_into_account_dj"));
                otherLogin.setType("TYPE:D");
                otherLoginList.add(otherLogin);
            }
            if (!CydjAccount) {
                OtherLogin otherLogin = new OtherLogin();
                otherLogin.setIconId(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_ixraro_small_logo"));
                otherLogin.setTextId(ResourcesUtil.getString("mgp_sdk_2_0_switch_account_str_5"));
                otherLogin.setType("TYPE:A");
                otherLoginList.add(otherLogin);
            }

            if (!QQAccount) {
                OtherLogin otherLogin = new OtherLogin();
                otherLogin.setIconId(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_qq_small_logo"));
                otherLogin.setTextId(ResourcesUtil.getString("mgp_sdk_2_0_quick_into_str_5"));
                otherLogin.setType("TYPE:Q");
                otherLoginList.add(otherLogin);
            }


            if (!WXAccount) {
                OtherLogin otherLogin = new OtherLogin();
                otherLogin.setIconId(ResourcesUtil.getDrawable("mgp_sdk_3_0_dialog_weixin_small_logo"));
                otherLogin.setTextId(ResourcesUtil.getString("mgp_sdk_2_0_quick_into_str_6"));
                otherLogin.setType("TYPE:W");
                otherLoginList.add(otherLogin);
            }


            // Row 0 holds buttons 0–1, row 1 holds 2–3 and row 2 holds 4–5. A row becomes visible
            // once the count reaches its first button; for example, 3 methods show rows 0 and 1.
            if (otherLoginList != null) {
                if (otherLoginList.size() > 0) {
                    login_ly0.setVisibility(View.VISIBLE);
                }
                if (otherLoginList.size() > 2) {
                    login_ly1.setVisibility(View.VISIBLE);
                }
                if (otherLoginList.size() > 4) {
                    login_ly2.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < otherLoginList.size(); i++) {
                    btns[i].setText(otherLoginList.get(i).getTextId());
                    // setCompoundDrawables draws nothing without bounds, so bounds are set to the
                    // icon's minimum size; the icon sits above the text.
                    Drawable drawable = getResources().getDrawable(otherLoginList.get(i).getIconId());
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    btns[i].setCompoundDrawables(null, drawable, null, null);
                    // The tag holds the type string that onClick reads back.
                    btns[i].setTag(otherLoginList.get(i).getType());
                }
                // With an odd count, the unused partner in the last visible row is hidden and made
                // unclickable; for example, 3 methods hide btns[3]. Other unused buttons sit in
                // rows that are not made visible here.
                if (otherLoginList.size() == 1) {
                    btns[1].setClickable(false);
                    btns[1].setVisibility(View.GONE);
                } else if (otherLoginList.size() == 3) {
                    btns[3].setClickable(false);
                    btns[3].setVisibility(View.GONE);
                } else if (otherLoginList.size() == 5) {
                    btns[5].setClickable(false);
                    btns[5].setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at runtime, so they are compared with if/else rather than a
        // switch.
        if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_include_title_close_ImageButton")) {// 关闭按钮
            AccountUtil.pageBtn(getContext(), "otherlogin", "close");
            getActivity().finish();
        } else if (v.getId() == ResourcesUtil.getId("mgp_sdk_4_0_include_title_back_ImageButton")) {// 返回按钮
            AccountUtil.pageBtn(getContext(), "otherlogin", "back");
            dismiss();
        } else {
            // Any other click comes from a login button whose tag was set in onViewCreated.
            setLoginViewClick(v.getTag().toString());
        }

    }

    /**
     * Maps a type tag to its login flow, passing the page name "otherlogin" and
     * fragmentHandleAble. An unknown tag does nothing. The T and W calls take no boolean, while
     * the others pass false.
     */
    private void setLoginViewClick(String tag) {
        if (tag.equals("TYPE:T")) {// 游客登录
            LoginIncludeView.TouristsLogin(getActivity(), "otherlogin", fragmentHandleAble);
        } else if (tag.equals("TYPE:E")) {
            LoginIncludeView.ChengyouLogin(getActivity(), "otherlogin", fragmentHandleAble, false);
        } else if (tag.equals("TYPE:D")) {
            LoginIncludeView.DjLogin(getActivity(), "otherlogin", fragmentHandleAble, false);
        } else if (tag.equals("TYPE:A")) {//畅游号
            LoginIncludeView.IxraroLogin(getActivity(), "otherlogin", fragmentHandleAble, false);
        } else if (tag.equals("TYPE:Q")) {// QQ登录
            LoginIncludeView.QQLogin(getActivity(), "otherlogin", fragmentHandleAble, false);
        } else if (tag.equals("TYPE:W")) {// 微信登陆
            LoginIncludeView.WeChatLogin(getActivity(), "otherlogin", fragmentHandleAble);
        }
    }

}
