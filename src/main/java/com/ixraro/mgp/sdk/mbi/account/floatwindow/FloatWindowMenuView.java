/*
 * Builds the floating-ball menu: initView inflates a layout, binds nine button rows and eight
 * divider lines, and wires each button to a FloatWindowHandleAble callback, a fixed toast or a
 * confirmation dialog. It then shows only the entries the FloatWindow flags enable and measures
 * the result into viewWidth. Touches outside the inflated menu, and the two dialogs as they open,
 * report to the FloatWindowTouchEvent through onTouchEventMenu(-1, -1). initView must run before
 * the getters or any touch handling, because until then the menu view and its children are null.
 */
package com.ixraro.mgp.sdk.mbi.account.floatwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.account.bean.FloatWindow;
import com.ixraro.mgp.sdk.mbi.account.floatwindow.interfaces.FloatWindowHandleAble;
import com.ixraro.mgp.sdk.mbi.account.floatwindow.interfaces.FloatWindowTouchEvent;
import com.ixraro.mgp.sdk.mbi.account.ui.widget.CustomDialog;
import com.ixraro.mgp.sdk.mbi.account.utils.AccountLog;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;

import java.net.URLDecoder;

public class FloatWindowMenuView extends LinearLayout {

    private Activity activity;

    /**
     * Unconstrained width of the menu layout, set at the end of initView; it stays 0 until then.
     */
    public int viewWidth;
    private LinearLayout mFWMLayout;
    private LinearLayout mButton1;
    private LinearLayout mButton2;
    private LinearLayout mButton3;
    private LinearLayout mButton4;
    private LinearLayout mButton5;
    private LinearLayout mButton6;
    private LinearLayout mButton7;
    private LinearLayout mButton8;
    private LinearLayout mButton9;

    private View mFloatWindowMenu;
    private FloatWindowTouchEvent mFloatWindowTouchEvent;

    private View mLine1;
    private View mLine2;
    private View mLine3;
    private View mLine4;
    private View mLine5;
    private View mLine6;
    private View mLine7;
    private View mLine8;
    private final String url = "https://tieba.baidu.com/f?ie=utf-8&kw=%E5%88%80%E5%89%91%E6%96%97%E7%A5%9E%E4%BC%A0&fr=search";

    public FloatWindowMenuView(Context context, FloatWindowTouchEvent event) {
        super(context);
        // The cast throws ClassCastException unless the context is an Activity, which is then used
        // for inflation, dialogs, toasts and starting the browser.
        activity = (Activity) context;
        mFloatWindowTouchEvent = event;
    }

    @SuppressLint("WrongConstant")
    public void initView(final FloatWindow result, final FloatWindowHandleAble floatWindowHandleAble) {

        // Inflated with a null parent, so it is not added to this LinearLayout here; it is
        // reachable only through getFloatWindowMenu.
        mFloatWindowMenu = LayoutInflater.from(activity).inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_float_window_menu"), null);
        mFWMLayout = (LinearLayout) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_LinearLayout"));
        mFWMLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false means this listener never consumes a touch, so the layout's
                // normal touch handling still runs.
                return false;
            }
        });

        mButton1 = (LinearLayout) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_Button1"));
        mButton2 = (LinearLayout) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_Button2"));
        mButton3 = (LinearLayout) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_Button3"));
        mButton4 = (LinearLayout) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_Button4"));
        mButton5 = (LinearLayout) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_Button5"));
        mButton6 = (LinearLayout) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_Button6"));
        mButton7 = (LinearLayout) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_Button7"));
        mButton8 = (LinearLayout) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_Button8"));
        mButton9 = (LinearLayout) mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_Button9"));


        mLine1 = mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_line1"));
        mLine2 = mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_line2"));
        mLine3 = mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_line3"));
        mLine4 = mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_line4"));
        mLine5 = mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_line5"));
        mLine6 = mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_line6"));
        mLine7 = mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_line7"));
        mLine8 = mFloatWindowMenu.findViewById(ResourcesUtil.getId("cymg_float_window_menu_line8"));

        mButton1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                floatWindowHandleAble.onFloatOpenUserCenter();
            }
        });

        mButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                floatWindowHandleAble.onFloatOpenServiceCenter();
            }
        });

        mButton3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                floatWindowHandleAble.onFloatOpenBBS();
            }
        });

        mButton4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buttons 4 to 6 only show a fixed toast message and start no other action.
                Toast.makeText(activity, "截屏功能暂未开放", Toast.LENGTH_SHORT).show();
            }
        });

        mButton5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, "礼包功能暂未开放", Toast.LENGTH_SHORT).show();
            }
        });

        mButton6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, "游戏圈功能暂未开放", Toast.LENGTH_SHORT).show();
            }
        });

        mButton7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The FloatWindow passed to initView is captured here, so the link used later is
                // the one from that call.
                doBaiduPostBar(result);
            }
        });

        mButton8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                floatWindowHandleAble.onFloatOpenMyVoucher();
            }
        });
        mButton9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doFloatWindowHide();
            }
        });

        // Visibility must be set before measuring, so viewWidth counts only the rows that are
        // shown.
        setMenuButton(result);
        invalidate();
        // UNSPECIFIED with size 0 lets the layout take its natural size instead of being limited
        // by any parent.
        mFWMLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        viewWidth = mFWMLayout.getMeasuredWidth();
    }

    private void doBaiduPostBar(final FloatWindow result) {
        if (activity != null) {
            // Sends the same (-1, -1) notification that onTouchEvent sends for a touch outside the
            // menu, before the dialog opens.
            mFloatWindowTouchEvent.onTouchEventMenu(-1, -1);
            final CustomDialog customDialog = new CustomDialog(activity);

            customDialog.setTitle("提示");
            customDialog.setMessage("是否前往贴吧？");
            customDialog.setYesOnclickListener("确定", new CustomDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    customDialog.dismiss();
                    // The dialog is dismissed before the browser is started, so it does not stay
                    // open behind the launched activity.
                    doJumpBrowser(result);
                }
            });
            customDialog.setNoOnclickListener("取消", new CustomDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    customDialog.dismiss();
                }
            });
            customDialog.show();
        }
    }

    private void doJumpBrowser(FloatWindow result) {
        try {
            // Returns silently when there is nothing to open; an empty but non-null link still
            // goes on to be parsed.
            if (activity == null || result == null || result.getPostbarurl() == null) return;
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The stored link is URL-decoded first, so an escaped value such as "%2F" becomes "/"
            // before Uri.parse sees it.
            Uri content_url = Uri.parse(URLDecoder.decode(result.getPostbarurl(), "UTF-8"));
            intent.setData(content_url);
            PackageManager pm = activity.getPackageManager();
            // resolveActivity returns null when no installed activity handles a VIEW intent for
            // this Uri; a toast from a string resource is shown instead of crashing.
            if (intent.resolveActivity(pm) != null) {
                activity.startActivity(intent);
            } else {
                String string = activity.getString(ResourcesUtil.getString("mgp_sdk_2_0_error_uninstall_browser"));
                Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AccountLog.e(e);
        }
    }

    private void doFloatWindowHide() {
        if (activity != null) {
            mFloatWindowTouchEvent.onTouchEventMenu(-1, -1);
            final CustomDialog customDialog = new CustomDialog(activity);

            customDialog.setTitle("提示");
            customDialog.setMessage("确定要隐藏悬浮球按钮吗？重启游戏后将再次开启。");
            customDialog.setYesOnclickListener("确定", new CustomDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    customDialog.dismiss();
                    // Only the confirm button asks the listener to hide the floating ball; cancel
                    // just closes the dialog.
                    mFloatWindowTouchEvent.onTouchEventMenuHideFloat();
                }
            });
            customDialog.setNoOnclickListener("取消", new CustomDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    customDialog.dismiss();
                }
            });
            customDialog.show();
        }
    }

    public LinearLayout getmFWMLayout() {
        return mFWMLayout;
    }

    public View getFloatWindowMenu() {
        return mFloatWindowMenu;
    }

    private void setMenuButton(FloatWindow result) {
        // A null result throws here; a false flag leaves that button and its line at whatever
        // visibility the layout defines.
        if (result.isCenter()) {
            this.mButton1.setVisibility(View.VISIBLE);
            this.mLine1.setVisibility(View.VISIBLE);
        }

        if (result.isKefu()) {
            this.mButton2.setVisibility(View.VISIBLE);
            this.mLine2.setVisibility(View.VISIBLE);
        }

        if (result.isBBS()) {
            this.mButton3.setVisibility(View.VISIBLE);
            this.mLine3.setVisibility(View.VISIBLE);
        }

        if (result.isCapture()) {
            this.mButton4.setVisibility(View.VISIBLE);
            this.mLine4.setVisibility(View.VISIBLE);
        }

        if (result.isGift()) {
            this.mButton5.setVisibility(View.VISIBLE);
            this.mLine5.setVisibility(View.VISIBLE);
        }

        if (result.isGameshare()) {
            this.mButton6.setVisibility(View.VISIBLE);
            this.mLine6.setVisibility(View.VISIBLE);
        }

        // The forum button shows only for a non-empty link that is not exactly "NO"; the check is
        // case-sensitive, so "no" still shows it.
        if (!TextUtils.isEmpty(result.getPostbarurl()) && !result.getPostbarurl().equals("NO")) {
            this.mButton7.setVisibility(View.VISIBLE);
            this.mLine7.setVisibility(View.VISIBLE);
        }

        if (result.isVoucher()) {
            this.mButton8.setVisibility(View.VISIBLE);
            this.mLine8.setVisibility(View.VISIBLE);
        }
        // The hide button is always shown and has no divider line of its own.
        this.mButton9.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting lets child buttons receive their touches first.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only reached when no child consumed the event; a touch inside the menu bounds is left
        // unconsumed.
        if (inRangeOfView(mFloatWindowMenu, event)) {
            AccountLog.i("touch the View in of the menu Float View");
            return false;
        }
        // A touch outside the menu notifies the listener with (-1, -1) and is consumed.
        mFloatWindowTouchEvent.onTouchEventMenu(-1, -1);
        return true;
    }

    private boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        // Uses screen coordinates so the comparison with getRawX/getRawY works whatever window
        // holds the view.
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        // Edges count as inside: for a view at (100, 200) that is 300 wide, rawX 400 is inside and
        // 401 is outside.
        if (ev.getRawX() < x ||
                ev.getRawX() > (x + view.getWidth()) ||
                ev.getRawY() < y ||
                ev.getRawY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }
}
