/*
 * Shows a draggable overlay button, with a pop-out menu, on top of the host activity through
 * WindowManager, and manages its life from an asynchronous config request to removal. init fetches
 * a config and, in its success callback, inflates the views, sets up touch and click handling and
 * reads dimensions; show, hide, onResume and onPause then add or remove the overlay windows on the
 * main thread. A drag moves the button and shows a bottom drop target; releasing over it hides the
 * overlay, and any other release snaps the button to the nearer side edge. Two countdown timers,
 * restarted by touches and menu actions, fade the button, close the menu and slide the button half
 * off-screen. State such as isShowMenu, isShowFloat, isInner and isRight is shared by the
 * listeners, timers and animations.
 */
package com.ixraro.mgp.sdk.mbi.account.floatwindow;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.bean.FloatWindow;
import com.ixraro.mgp.sdk.mbi.account.floatwindow.interfaces.FloatWindowHandleAble;
import com.ixraro.mgp.sdk.mbi.account.floatwindow.interfaces.FloatWindowListener;
import com.ixraro.mgp.sdk.mbi.account.floatwindow.interfaces.FloatWindowTouchEvent;
import com.ixraro.mgp.sdk.mbi.account.network.CyNetwork;
import com.ixraro.mgp.sdk.mbi.account.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.account.utils.SharedPreferencesUtils;
import com.ixraro.mgp.sdk.platform.utils.NotchUtil;
import com.ixraro.mgp.sdk.platform.utils.PlatformUtils;

/*
 悬浮窗口管理：显示,隐藏,动画,拖动,以及隐藏至边框里,自动隐藏菜单
 */
@SuppressLint("NewApi")
public class FloatWindowManager implements FloatWindowTouchEvent {

    /**
     * Lazy holder: INSTANCE is built the first time getInstance reads it, which the JVM's
     * class-initialisation rules keep to one construction.
     */
    private static class SingleHolder { //单例
        private static FloatWindowManager INSTANCE = new FloatWindowManager();
    }

    /**
     * Set in init to the activity; used as the Context for resources, preferences and dp
     * conversions in all later calls.
     */
    private Context mActivity;

    /**
     * Root of the inflated button layout; this is the view added to and removed from the
     * WindowManager, while mFloatLayout and mFloatButton are children found inside it.
     */
    private LinearLayout mFloatWindowButton;   // 浮动按钮

    private WindowManager mWindowManager;
    private FloatWindowMenuView mFloatWindowMenuView; //浮动菜单

    /**
     * Long timer (10 s) started when the menu finishes opening; created once, then cancelled and
     * restarted from its full time.
     */
    private CountDownTimer mCountDownTimer; // 倒计时器

    /**
     * Short timer (5 s) started after a touch ends, after show, and after a menu item closes the
     * menu.
     */
    private CountDownTimer mCountDownTimer_two; // 倒计时器

    private static final int DOWN_TOTAL_TIME = 1000 * 10;  // 总的倒计时长 10秒

    private static final int DOWN_TOTAL_TIME_TWO = 1000 * 5;  // 总的倒计时长 5秒

    private static final int DOWN_CLOSE_MENU_TIME = 1000 * 5; // 剩余不足 5 秒时自动关闭菜单

    private static final int DOWN_CHANGE_BUTTON_TIME = 1000 * 2; // 剩余不足 2 秒时按钮变为透明

    private ImageView mFloatButton;

    private FrameLayout mFloatLayout;  // 浮动按钮FrameLayout

    /**
     * Touch offset inside the button at ACTION_DOWN; subtracting it from the raw finger position
     * keeps the button's top-left from jumping under the finger. Reset to 0 on release.
     */
    private float mTouchStartX = 0;
    private float mTouchStartY = 0;

    /**
     * Last raw finger position, refreshed on every touch event before the switch.
     */
    private float touchRawX = 0;
    private float touchRawY = 0;

    /**
     * Filled in init from PlatformUtils; all clamping and side-snapping below measures against
     * these.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * Remembers whether the caller last asked to show, so onResume can re-show after onPause
     * removed the views.
     */
    private boolean canShow = false; // 是否要再次显示

    private boolean isShowMenu = false;
    private boolean isShowFloat = false;

    /**
     * True when the button is snapped to the right edge; set in updateViewToSide and read by the
     * menu and edge animations to pick a direction.
     */
    private boolean isRight = false;

    /**
     * True after amToSideInner finishes; while set, clicks are ignored and the next ACTION_DOWN
     * slides the button back out.
     */
    private boolean isInner = false; // 是否隐藏至边框里
    /**
     * One-shot flag per gesture: lets the drop target be added once on the first large move, reset
     * to true on down and up.
     */
    private boolean isShowHideView = true;

    private WindowManager.LayoutParams mFloatWindowButtonParam = new WindowManager.LayoutParams();
    private WindowManager.LayoutParams mFloatWindowMenuParam = new WindowManager.LayoutParams();

    /**
     * Once true, showFlaot refuses to add the views again; only lines in this class set it, and
     * they set it to true.
     */
    private boolean isHideFloat = false; // 默认不是隐藏全部浮点
    private RelativeLayout mFloatWindowHide; //隐藏布局
    private WindowManager.LayoutParams mFloatWindowHideParam = new WindowManager.LayoutParams();
    private ImageView mHideTipIcon;
    private TextView mHideTipText;

    //浮动按钮（高度 和 宽度）
    private int mFloatWidth;
    /**
     * Both read from the same square dimension; used in updateHideView and isHideView instead of
     * the laid-out size.
     */
    private int mFloatHeight;

    private int mFloatHideBlackHeight; // 隐藏菜单黑底高度
    private int mFloatHideTipIcon; // 隐藏菜单icon高度
    /**
     * Offset added to the top of the black band in isHideView, so the button's centre must sink
     * this far past the band's top to count as over the target.
     */
    private int mFloatHideTipTmp; // 隐藏菜单临界值

    /**
     * 菜单上下的内边距
     */
    private int mMenuPaddingVertical = 5;
    /**
     * 菜单左右的内边距
     **/
    private int mMenuPaddingNarrow = 55;
    /**
     * Placeholder values; init overwrites all three paddings with dp conversions of 5, 20 and 55.
     */
    private int mMenuPaddingWide = 145;

    // 悬浮菜单 view 新添加的 width
    private int mMenuAddViewWidth;

    /**
     * getInstance is null while SingleHolder is still initialising, so only the holder's own
     * construction passes; any later direct construction, such as via reflection, finds an
     * instance and throws.
     */
    private FloatWindowManager() {
        if (FloatWindowManager.getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建对象!");
        }
    }

    /**
     * 析构函数
     */
    public void onDestroy() {
        // Timers are cancelled and nulled so a later start builds fresh ones; removal runs inside
        // a try because views that were never added make removeView throw.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (mCountDownTimer_two != null) {
            mCountDownTimer_two.cancel();
            mCountDownTimer_two = null;
        }
        try {
            if (mFloatWindowButton != null) {
                mWindowManager.removeView(mFloatWindowButton);
            }
            if (mFloatWindowMenuView.getFloatWindowMenu() != null) {
                mWindowManager.removeView(mFloatWindowMenuView.getFloatWindowMenu());
            }
            if (mFloatWindowMenuView != null) {
                mWindowManager.removeView(mFloatWindowMenuView);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 启动程序
     *
     * @param activity
     */
    public void init(final Activity activity, FloatWindowHandleAble floatWindowGetData, final FloatWindowListener listener) {
        // 获取Context
        mActivity = activity;

        // 拉取系统浮点开关
        CyNetwork.getInstance().requestFloatWindowConfig(new CyNetwork.OnRequestListener<FloatWindow>() {
            // Runs only when the config request succeeds; until then every view field stays null,
            // and the null checks in showFlaot and the animation methods make earlier show calls
            // do nothing visible.
            @Override
            public void onSuccess(FloatWindow result) {
                // 浮点按钮
                mFloatWindowButton = (LinearLayout) LayoutInflater.from(activity).inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_float_window_button"), null);
                // 显示隐藏事件
                if (!result.isShow()) {
                    // INVISIBLE keeps the button's space and its window; the view is still added
                    // by showFlaot but draws nothing.
                    mFloatWindowButton.setVisibility(View.INVISIBLE);
                } else {
                    mFloatWindowButton.setVisibility(View.VISIBLE);
                }
                // 保存代金券开关
                if (result.isVoucher()) {
                    // Stores the voucher switch under "vouchers_switch" for other code to read
                    // from shared preferences.
                    SharedPreferencesUtils.putAndApply(mActivity, "vouchers_switch", true);
                } else {
                    SharedPreferencesUtils.putAndApply(mActivity, "vouchers_switch", false);
                }

                // 创建浮点菜单
                mFloatWindowMenuView = new FloatWindowMenuView(activity, FloatWindowManager.this);
                // 填充菜单内容、并设置成功点击事件
                mFloatWindowMenuView.initView(result, floatWindowGetData);

                // 创建一个WindowManager
                mWindowManager = (WindowManager) activity.getApplicationContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                //获取屏幕的宽和高
                screenWidth = PlatformUtils.getRealWidth(mWindowManager);
                // Application context is used for the WindowManager so the overlay windows are not
                // tied to the activity's token.
                screenHeight = PlatformUtils.getRealHeight(mWindowManager);

                mFloatLayout = (FrameLayout) mFloatWindowButton.findViewById(ResourcesUtil.getId("cymg_float_window_button_FrameLayout"));

                mFloatButton = (ImageView) mFloatWindowButton.findViewById(ResourcesUtil.getId("cymg_float_window_button_ImageView"));

                mFloatButton.setOnTouchListener(new View.OnTouchListener() {
                    // Per-gesture flag: set once the finger travels past the 5 px threshold,
                    // cleared on the next ACTION_DOWN.
                    private boolean isMove = false;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        touchRawX = event.getRawX();
                        // The raw y is shifted up 25 px before becoming the window's y position.
                        touchRawY = event.getRawY() - 25;
                        switch (event.getAction()) {
                            // A new touch stops both timers and restores the opaque image, so the
                            // button cannot fade or slide in while it is held.
                            case MotionEvent.ACTION_DOWN:
                                isMove = false;
                                isShowHideView = true;
                                mTouchStartX = event.getX();
                                mTouchStartY = event.getY();
                                canelCountDown(activity);
                                canelCountDownTwo(activity);
                                if (isInner) { // 当前隐藏至边框上
                                    amToSideOut(); //向外面移动
                                }
                                break;

                            case MotionEvent.ACTION_MOVE:

                                // While the menu is open the button cannot be dragged; the event
                                // falls through with isMove unchanged.
                                if (isShowMenu) {
                                    break;
                                }

                                // A move counts once either axis is at least 5 px from the down
                                // point.
                                if (Math.abs(mTouchStartX - event.getX()) < 5 && Math.abs(mTouchStartY - event.getY()) < 5) {
                                    break;
                                }

                                // Between 5 and 8 px of travel the button only follows the finger;
                                // beyond 8 px on either axis the drop target also appears.
                                // Example: a 6 px drag moves the button without showing the
                                // target.
                                updateViewPosition();

                                isMove = true;

                                if (Math.abs(mTouchStartX - event.getX()) > 8 || Math.abs(mTouchStartY - event.getY()) > 8) {
                                    if (isShowHideView) {
                                        isShowHideView = false;
                                        showFlaotHideView();
                                    }

                                    //更新隐藏布局的位置
                                    int dx = (int) (event.getX() - mTouchStartX);
                                    int dy = (int) (event.getY() - mTouchStartY);
                                    updateHideView(dx, dy);
                                }

                                break;

                            case MotionEvent.ACTION_UP:
                                setActionUpEvent();
                                break;

                            // A cancelled gesture ends the same way as a lift, so the button is
                            // never left mid-drag without snapping.
                            case MotionEvent.ACTION_CANCEL:
                                setActionUpEvent();
                                break;
                        }

                        // Returning true once moved keeps the events from the view's own
                        // onTouchEvent, so the release of a drag does not also fire the click
                        // listener; an undragged tap returns false and reaches onClick.
                        if (isMove) {
                            return true;
                        }
                        return false;
                    }

                    // Order matters: the short timer restarts first, the drop test reads the
                    // position before updateViewToSide moves it to an edge, and the target window
                    // is removed before snapping.
                    private void setActionUpEvent() {
                        startCountDownTwo(mActivity); // 启动第二个倒计时
                        if (isHideView()) {
                            isHideFloat = true;
                            hideFloat();
                        }
                        removeHideView();
                        updateViewToSide();
                        isShowHideView = true;

                        // 如果没有移动视为中间效果
                        if (!isMove) {
                            mTouchStartX = mTouchStartY = 0;
                            return;
                        }

                        mTouchStartX = mTouchStartY = 0;
                    }
                });

                // 点击打开浮点菜单
                mFloatButton.setOnClickListener(new View.OnClickListener() {
                    // Toggles the menu; a tap while the button is half hidden is ignored, since
                    // that DOWN has just started sliding it out.
                    @Override
                    public void onClick(View v) {
                        if (!isInner) {
                            if (isShowMenu) {
                                amButtonToClose();
                                amMenuToClose();
                            } else {
                                amButtonToOpen();
                                amMenuToOpen();
                            }
                        }
                    }
                });

                // The button window wraps its content; the drop-target window fills the screen so
                // it can draw its bottom band anywhere.
                initFloatWindowButton(mFloatWindowButtonParam, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

                initFloatWindowButton(mFloatWindowHideParam, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                // The caller's listener runs before the drop-target view and the dimensions below
                // are set, so code in it that touches those sees them as null or zero.
                listener.onSuccess(result);

                mFloatWindowHide = (RelativeLayout) LayoutInflater.from(activity).inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_float_window_hide"), null);

                mHideTipIcon = (ImageView) mFloatWindowHide.findViewById(ResourcesUtil.getId("cymg_float_hide_tip_icon"));

                mHideTipText = (TextView) mFloatWindowHide.findViewById(ResourcesUtil.getId("cymg_float_hide_tip_text"));

                // Both button sizes come from one dimension resource, so the button is treated as
                // square.
                mFloatWidth = activity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("mgp_acc_float_window_button_FrameLayout_wh"));
                mFloatHeight = activity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("mgp_acc_float_window_button_FrameLayout_wh"));
                mFloatHideBlackHeight = activity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("mgp_acc_float_hide_tip_black_height"));
                mFloatHideTipIcon = activity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("mgp_acc_float_hide_tip_icon"));
                mFloatHideTipTmp = activity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("mgp_acc_float_hide_tip_tmp"));

                mMenuPaddingVertical = PlatformUtils.dip2px(mActivity, 5);
                mMenuPaddingNarrow = PlatformUtils.dip2px(mActivity, 20);
                mMenuPaddingWide = PlatformUtils.dip2px(mActivity, 55);


                // With the dp values 20 and 55 this is 75 dp, the horizontal padding the menu
                // layout gets in amMenuToOpen.
                mMenuAddViewWidth = mMenuPaddingNarrow + mMenuPaddingWide;

            }

            // On failure nothing is inflated; the caller is only told through onError.
            @Override
            public void onFailed(String error) {
                listener.onError();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 更新浮动View的位置
     */
    private void updateViewPosition() {
        // Raw finger position minus the in-view offset gives the window's top-left. Example: rawX
        // 1150, offset 30, screen 1080 and layout width 120 give x 1120, clamped to the maximum
        // 960.
        int x = (int) (touchRawX - mTouchStartX);
        int y = (int) (touchRawY - mTouchStartY);

        // Limits use the laid-out size, so the whole button stays on screen; a value of 0 or less
        // pins to the top or left edge.
        int maxrx = (screenWidth - mFloatLayout.getWidth());
        int maxry = (screenHeight - mFloatLayout.getHeight());

        if (x <= 0) {
            x = 0;
        } else if (x > maxrx) {
            x = maxrx;
        }

        if (y <= 0) {
            y = 0;
        } else if (y > maxry) {
            y = maxry;
        }

        mFloatWindowButtonParam.x = x;
        mFloatWindowButtonParam.y = y;

        // Pushes the new position to the live window; needs the button to have been added, which
        // showFlaot does.
        mWindowManager.updateViewLayout(mFloatWindowButton, mFloatWindowButtonParam);
    }

    /**
     * 更新浮动View的位置 到左边或者右边
     */
    @SuppressLint("WrongConstant")
    private void updateViewToSide() {
        // Snaps to whichever edge is nearer, judged by the top-left x against half the width, then
        // aligns the menu window to that same edge and row. Any exception is swallowed, and fields
        // assigned before the failing call keep their new values.
        try {
            mFloatWindowButtonParam.x = mFloatWindowButtonParam.x > (screenWidth / 2) ? (screenWidth - mFloatLayout.getWidth()) : 0;
            // Derived from the already snapped x. Example: screen 1080, layout 120: x 960 gives
            // isRight true, x 0 gives false.
            isRight = mFloatWindowButtonParam.x > (screenWidth / 2);
            mWindowManager.updateViewLayout(mFloatWindowButton, mFloatWindowButtonParam);

            int menuWidth = 0;
            // Before the menu layout has been measured its width is 0, so the width is estimated
            // from the view's viewWidth plus the padding sum.
            if (mFloatWindowMenuView.getmFWMLayout() != null && mFloatWindowMenuView.getmFWMLayout().getWidth() != 0) {
                menuWidth = mFloatWindowMenuView.getmFWMLayout().getWidth();
            } else {
                menuWidth = mFloatWindowMenuView.viewWidth + mMenuAddViewWidth;
            }

            // A right-side menu is placed so its right edge meets the screen edge; a left-side one
            // starts at 0.
            mFloatWindowMenuParam.x = mFloatWindowButtonParam.x > (screenWidth / 2) ? (screenWidth - menuWidth) : 0;
            mFloatWindowMenuParam.y = mFloatWindowButtonParam.y;

            mWindowManager.updateViewLayout(mFloatWindowMenuView.getFloatWindowMenu(), mFloatWindowMenuParam);
        } catch (Exception e) {
        }
    }

    /**
     * 横屏 是否在刘海区域
     */
    private void setNotchY() {
        // Only in landscape with the button on the left does it look for a notch; each vendor
        // branch computes a size and hands it to setMoveNotch, and any failure in the lookups is
        // swallowed.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            try {
                if (!isRight) {
                    if (NotchUtil.hasNotchInScreenAtVivo(mActivity)) { // VIVO
                        // Fixed 100 dp size for this vendor branch, not read from the device.
                        int notchHeight = PlatformUtils.dip2px(mActivity, 100); // 写死
                        setMoveNotch(notchHeight);
                        return;
                    } else if (NotchUtil.hasNotchInScreenAtOppo(mActivity)) { // OPPO
                        String oppo = NotchUtil.getNotchOppoProperty();

                        // The property is split as "a,b:c,d" and the size is the first number
                        // after the colon minus the first before it. Example: "0,10:80,40" gives
                        // 80 - 0 = 80.
                        String[] leftOppo = oppo.split(":");

                        String[] leftOppo_0 = leftOppo[0].split(",");
                        String[] leftOppo_1 = leftOppo[1].split(",");

                        int notchHeightWidth = Integer.parseInt(leftOppo_1[0]) - Integer.parseInt(leftOppo_0[0]);
                        setMoveNotch(notchHeightWidth);
                        return;
                    } else if (NotchUtil.hasNotchInScreenAtHuawei(mActivity)) { // 华为
                        int notchHeightWidth = NotchUtil.getNotchSizeForHuawei(mActivity)[0];
                        setMoveNotch(notchHeightWidth);
                        return;
                    } else if (NotchUtil.hasNotchInScreenAtMI()) { // 小米

                        // Looks up a system dimension by name; an id of 0 means it is absent and
                        // no adjustment is made.
                        int resourceId = mActivity.getResources().getIdentifier("notch_width", "dimen", "android");
                        if (resourceId > 0) {
                            //刘海的高度
                            int notchHeight = mActivity.getResources().getDimensionPixelSize(resourceId);
                            setMoveNotch(notchHeight);
                            return;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Treats the notch as a band of the given height centred vertically and pushes the button's
     * centre out of it toward the nearer side. Only the stored params change; no updateViewLayout
     * call is made here.
     */
    private void setMoveNotch(int notchHeight) {
        // 移动位置 如果在刘海区域的位置 自动调整
        int btHeight = PlatformUtils.dip2px(mActivity, 44);
        int btCenterY = mFloatWindowButtonParam.y + btHeight / 2;
        // Example: screen height 1080, notch 100 gives a band 490..590; with a 132 px button a
        // centre of 520 moves y to 490 - 132 = 358, a centre of 560 moves y to 590.
        if (btCenterY > (screenHeight - notchHeight) / 2 && btCenterY < screenHeight / 2) {
            mFloatWindowButtonParam.y = ((screenHeight - notchHeight) / 2) - (btHeight);
        } else if (btCenterY >= (screenHeight) / 2 && btCenterY < (screenHeight + notchHeight) / 2) {
            mFloatWindowButtonParam.y = (screenHeight + notchHeight) / 2;
        }
    }

    /**
     * Removes any attached target first so addView is never called on a view that already has a
     * parent, which WindowManager rejects; the target starts unhighlighted.
     */
    private void showFlaotHideView() {
        removeHideView();
        setFloatTipViewStatus(false);
        mWindowManager.addView(mFloatWindowHide, mFloatWindowHideParam);
    }

    private void removeHideView() {
        if (isRemoveView()) {
            mWindowManager.removeView(mFloatWindowHide);
        }
    }

    /**
     * A parent means the view is currently attached to a window, which is the test removeHideView
     * needs to avoid removing it twice.
     */
    private boolean isRemoveView() {
        return mFloatWindowHide != null && mFloatWindowHide.getParent() != null;
    }

    /**
     * Swaps the drop target's icon and text colour between selected and normal, driven by
     * isHideView during a drag.
     */
    public void setFloatTipViewStatus(boolean isSelect) {
        if (isSelect) {
            mHideTipIcon.setBackgroundResource(ResourcesUtil.getDrawable("mgp_sdk_2_0_float_hide_tip_sel"));
            mHideTipText.setTextColor(mActivity.getResources().getColor(ResourcesUtil.getColor("mgp_sdk_pressed_float_tab_title")));
        } else {
            mHideTipIcon.setBackgroundResource(ResourcesUtil.getDrawable("mgp_sdk_2_0_float_hide_tip_nor"));
            mHideTipText.setTextColor(mActivity.getResources().getColor(ResourcesUtil.getColor("mgp_sdk_sel_float_tab_title")));
        }
    }


    // 若在拖动过程中需要更新位置 则初始化值有变化

    private void updateHideView(int dx, int dy) {

        // Shifts the stored position by the finger's offset from the down point and clamps it with
        // the resource size, but does not push it to the window; isHideView reads these params
        // next.
        mFloatWindowButtonParam.x = mFloatWindowButtonParam.x + dx;
        mFloatWindowButtonParam.y = mFloatWindowButtonParam.y + dy;

        if (mFloatWindowButtonParam.x <= 0) {
            mFloatWindowButtonParam.x = 0;
        }
        if (mFloatWindowButtonParam.x >= (screenWidth - mFloatWidth)) {
            mFloatWindowButtonParam.x = (screenWidth - mFloatWidth);
        }

        if (mFloatWindowButtonParam.y <= 0) {
            mFloatWindowButtonParam.y = 0;
        }

        if (mFloatWindowButtonParam.y >= (screenHeight - mFloatHeight)) {
            mFloatWindowButtonParam.y = (screenHeight - mFloatHeight);
        }

        // The highlight only changes while the target window is attached, that is between
        // showFlaot's first large move and release.
        if (mFloatWindowHide != null && mFloatWindowHide.getParent() != null) {
            setFloatTipViewStatus(isHideView());
        }
    }

    /*判断浮点框中心是否落在底部隐藏区域的圆圈之内*/
    private boolean isHideView() {
        // The button's centre must lie in a column as wide as the tip icon, centred on the screen,
        // and below the band's top plus the offset. Example: width 1080 and icon 160 give an x
        // range of 460 to 620.
        int floatCenterXA = mFloatWindowButtonParam.x + mFloatWidth / 2; // 浮点框中心X坐标
        int screenTipW = mFloatHideTipIcon; // 半透明黑底中圆圈的宽度
        boolean isCenterX = floatCenterXA >= (screenWidth - screenTipW) / 2 && floatCenterXA <= (screenWidth / 2 + screenTipW / 2);
        boolean isBottomY = (mFloatWindowButtonParam.y + mFloatHeight / 2) >= (screenHeight - mFloatHideBlackHeight + mFloatHideTipTmp);
        return isBottomY && isCenterX;
    }

    /**
     * Fills shared window params: overlay type by API level, no focus, top-left gravity and 0,0
     * start, with the given size. Reused for the button, menu and drop-target windows.
     */
    private void initFloatWindowButton(WindowManager.LayoutParams param, int width, int height) {
        // API 26 and above reject TYPE_PHONE for app overlays, so TYPE_APPLICATION_OVERLAY is
        // chosen there; both need the overlay permission.
        if (Build.VERSION.SDK_INT >= 26) {//8.0新特性
            param.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY; // 系统提示类型,重要
        } else {
            param.type = WindowManager.LayoutParams.TYPE_PHONE; // 系统提示类型,重要
        }
        param.format = 1;
        // Not focusable, so key input and the soft keyboard stay with the activity window
        // underneath.
        param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // Lets the window receive ACTION_OUTSIDE events for touches outside it.
        param.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        param.alpha = 1.0f;

        // Top-left gravity makes x and y plain pixel offsets from the screen's top-left, which the
        // clamp math in this class assumes.
        param.gravity = Gravity.LEFT | Gravity.TOP;
        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        param.x = 0;
        param.y = 0;

        // 设置悬浮窗口长宽数据
        param.width = width;
        param.height = height;
    }

    /**
     * 开启倒计时器
     */
    private void startCountDown(final Context context) {
        // The timer is built once and reused; start restarts it from the full 10 s. Ticks arrive
        // about every second on the thread that created it.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(DOWN_TOTAL_TIME, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // In the last 5 s an open menu is closed, so a menu left alone closes after
                    // about 5 s.
                    if (millisUntilFinished < DOWN_CLOSE_MENU_TIME && isShowMenu) {
                        amButtonToClose();
                        amMenuToClose();
                    }

                    // In the last 2 s the button switches to its transparent image;
                    // changeImageBackground skips this while the menu is shown.
                    if (millisUntilFinished < DOWN_CHANGE_BUTTON_TIME) {
                        changeImageBackground(context, true);
                    }
                }

                @Override
                public void onFinish() {
                    // At the end the button slides half behind the edge; isInner becomes true when
                    // that animation finishes.
                    amToSideInner();
                    mCountDownTimer.cancel();
                }
            };
        }
        mCountDownTimer.start();
    }

    /**
     * 取消倒计时器
     */
    private void canelCountDown(Context context) {
        // Restores the opaque image before cancelling, undoing any fade a tick already applied.
        if (mCountDownTimer != null) {
            changeImageBackground(context, false);
            mCountDownTimer.cancel();
        }
    }


    /**
     * Same pattern as startCountDown but 5 s long and never closes the menu: it only fades the
     * button and then slides it into the edge.
     */
    private void startCountDownTwo(final Context context) {
        if (mCountDownTimer_two == null) {
            mCountDownTimer_two = new CountDownTimer(DOWN_TOTAL_TIME_TWO, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (millisUntilFinished < DOWN_CHANGE_BUTTON_TIME) {
                        changeImageBackground(context, true);
                    }
                }

                @Override
                public void onFinish() {
                    amToSideInner();
                    mCountDownTimer_two.cancel();
                }
            };
        }
        mCountDownTimer_two.start();
    }

    /**
     * 取消倒计时器
     */
    private void canelCountDownTwo(Context context) {
        if (mCountDownTimer_two != null) {
            changeImageBackground(context, false);
            mCountDownTimer_two.cancel();
        }
    }

    private void changeImageBackground(final Context context, final boolean isTransparent) {
        // Posts to the main looper so the drawable change runs on the UI thread whatever thread
        // the caller is on.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mFloatButton != null) {

                    if (isTransparent) {

                        // The isShowMenu check happens when the posted runnable runs, not when it
                        // was posted.
                        if (isShowMenu) {
                            return;
                        }
                        mFloatButton.setImageDrawable(context.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_2_0_flow_win_btn_rotate_transparent")));
                    } else {
                        mFloatButton.setImageDrawable(context.getResources().getDrawable(ResourcesUtil.getDrawable("mgp_sdk_2_0_flow_win_btn_rotate")));
                    }

                }
            }
        });
    }

    /**
     * 悬浮按钮 打开 动画特效
     */
    private void amButtonToOpen() {
        // Flips the button 360 degrees around its Y axis over 300 ms; amButtonToClose runs the
        // same flip.
        if (mFloatButton != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mFloatButton,//要动画的控件
                    "rotationY", //在Y轴翻转
                    360f, 0f);//旋转的角度

            animator.setDuration(300);//动画时间
            animator.start();//启动动画
        }
    }

    /**
     * 悬浮按钮 关闭 动画特效
     */
    private void amButtonToClose() {
        if (mFloatButton != null) {

            ObjectAnimator animator = ObjectAnimator.ofFloat(mFloatButton,//要动画的控件
                    "rotationY", //在Y轴翻转
                    360f, 0f);//旋转的角度

            animator.setDuration(300);//动画时间

            animator.start();//启动动画
        }
    }

    /**
     * 悬浮菜单 打开 动画特效
     */
    private void amMenuToOpen() {
        // Makes the menu window and its layout visible, then scales the layout's width from 0 to
        // full; no animation runs if the layout is absent.
        if (mFloatWindowMenuView.getmFWMLayout() != null) {
            mFloatWindowMenuView.getFloatWindowMenu().setVisibility(View.VISIBLE);
            mFloatWindowMenuView.getmFWMLayout().setVisibility(View.VISIBLE);

            Animation animation;
            // The right branch pivots on its right edge (RELATIVE_TO_SELF 1). The left branch uses
            // the six-argument form, whose pivot is absolute pixels, putting it at 1 px near the
            // left edge.
            if (isRight) {
                // The wide padding goes on the side the button is snapped to, and the narrow one
                // on the far side.
                mFloatWindowMenuView.getmFWMLayout().setPadding(mMenuPaddingNarrow, mMenuPaddingVertical, mMenuPaddingWide,
                        mMenuPaddingVertical);
                animation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
            } else {
                mFloatWindowMenuView.getmFWMLayout().setPadding(mMenuPaddingWide, mMenuPaddingVertical, mMenuPaddingNarrow,
                        mMenuPaddingVertical);
                animation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, 1, 1);
            }

            animation.setDuration(300);
            animation.setInterpolator(new DecelerateInterpolator());
            // fillAfter keeps the final scale applied after the animation ends.
            animation.setFillAfter(true);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFloatWindowMenuView.getFloatWindowMenu().setVisibility(View.VISIBLE);
                    mFloatWindowMenuView.getmFWMLayout().setVisibility(View.VISIBLE);
                    // isShowMenu becomes true only when the opening animation ends, not when it
                    // starts.
                    isShowMenu = true;
                    mFloatButton.clearAnimation();
                    // With the menu open the long timer takes over from the short one, so the menu
                    // gets its 10 s window.
                    canelCountDownTwo(mActivity);
                    startCountDown(mActivity);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            mFloatWindowMenuView.getmFWMLayout().startAnimation(animation);
        }
    }

    /**
     * 悬浮菜单 关闭 动画特效
     */
    private void amMenuToClose() {
        // Mirror of amMenuToOpen: scales the width from full to 0 and hides the menu window and
        // layout with GONE when done.
        if (mFloatWindowMenuView.getmFWMLayout() != null) {

            Animation animation;
            if (isRight) {
                mFloatWindowMenuView.getmFWMLayout().setPadding(mMenuPaddingNarrow, mMenuPaddingVertical, mMenuPaddingWide,
                        mMenuPaddingVertical);
                animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
            } else {
                mFloatWindowMenuView.getmFWMLayout().setPadding(mMenuPaddingWide, mMenuPaddingVertical, mMenuPaddingNarrow,
                        mMenuPaddingVertical);
                animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, 1, 1);
            }

            animation.setDuration(300);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setFillAfter(true);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFloatWindowMenuView.getFloatWindowMenu().setVisibility(View.GONE);
                    mFloatWindowMenuView.getmFWMLayout().setVisibility(View.GONE);
                    mFloatButton.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Cleared before the animation runs, so timer ticks and the drag guard treat the menu
            // as closed while it is still shrinking.
            isShowMenu = false;
            mFloatWindowMenuView.getmFWMLayout().startAnimation(animation);
        }
    }

    /**
     * 隐藏至屏幕 动画特效
     */
    private void amToSideInner() {
        // Offsets the layout by half the button width toward its edge: +w/2 on the right, -w/2 on
        // the left. fillAfter holds the offset; the window itself does not move.
        if (mFloatLayout != null) {
            TranslateAnimation animation;
            if (isRight) {
                animation = new TranslateAnimation(
                        mFloatWidth / 2, mFloatWidth / 2, 0, 0);
            } else {
                animation = new TranslateAnimation(
                        -(mFloatWidth / 2), -(mFloatWidth / 2), 0, 0);
            }

            animation.setDuration(300);
            animation.setFillAfter(true);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Set only after the slide completes, so a click during the 300 ms slide still
                    // toggles the menu.
                    isInner = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            mFloatLayout.startAnimation(animation);
        }
    }

    /**
     * 从屏幕边缘移出 动画特效
     */
    private void amToSideOut() {
        // A zero translation with fillAfter replaces the held half-width offset, so the layout
        // draws back at its window position; both branches are the same.
        if (mFloatLayout != null) {
            TranslateAnimation animation;
            if (isRight) {
                animation = new TranslateAnimation(
                        0, 0, 0, 0);
            } else {
                animation = new TranslateAnimation(
                        0, 0, 0, 0);
            }

            animation.setDuration(300);
            animation.setFillAfter(true);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isInner = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            mFloatLayout.startAnimation(animation);
        }
    }

    // 点击对应View 跳转后 关闭浮点菜单
    @Override
    public void onTouchEventMenu(float x, float y) {
        // Called by the menu view; closes an open menu and moves from the long timer to the short
        // one, so the button fades and tucks in 5 s later.
        if (mFloatWindowMenuView != null && isShowMenu) {
            canelCountDown(mActivity);
            startCountDownTwo(mActivity); // 启动第二个倒计时
            amMenuToClose();
        }
    }

    @Override
    public void onTouchEventMenuHideFloat() {
        // Called by the menu view; blocks later show calls through isHideFloat before removing the
        // views.
        isHideFloat = true;
        hideFloat();
    }

    /**
     * 显示浮点按钮
     */
    private void showFlaot() {
        try {
            // isShowFloat keeps the views from being added twice; isHideFloat and a null
            // mFloatLayout, the state before init succeeds, also block showing.
            if (mFloatLayout != null && !isShowFloat && !isHideFloat) {

                // The menu params are reset here, then updateViewToSide positions both windows
                // before they are added.
                initFloatWindowButton(mFloatWindowMenuParam, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                updateViewToSide();
                // The menu view and its inner menu share one params object; the button is added
                // last.
                mWindowManager.addView(mFloatWindowMenuView, mFloatWindowMenuParam);
                mWindowManager.addView(mFloatWindowMenuView.getFloatWindowMenu(), mFloatWindowMenuParam);
                mWindowManager.addView(mFloatWindowButton, mFloatWindowButtonParam);

                // The menu starts collapsed (GONE) and the button starts out of the edge.
                mFloatLayout.setVisibility(View.VISIBLE);
                mFloatWindowMenuView.getmFWMLayout().setVisibility(View.GONE);
                isShowFloat = true;
                isInner = false;
            }
        } catch (Exception e) {

        }
    }

    /**
     * 隐藏浮点按钮
     */
    private void hideFloat() {
        // The drop target is removed first whether or not the button is shown; the other removals
        // run only while isShowFloat is set, and any exception is swallowed.
        try {
            removeHideView();
            if (mFloatLayout != null && isShowFloat) {
                mWindowManager.removeView(mFloatWindowButton);
                mWindowManager.removeView(mFloatWindowMenuView.getFloatWindowMenu());
                mWindowManager.removeView(mFloatWindowMenuView);
                mFloatLayout.setVisibility(View.GONE);
                mFloatWindowMenuView.getmFWMLayout().setVisibility(View.GONE);
                isShowFloat = false;
                // Clearing isShowMenu here means the next show starts with the menu treated as
                // closed.
                isShowMenu = false;
            }
        } catch (Exception e) {
        }
    }


    /**
     * 显示函数
     */
    public void show() {
        // canShow is set at once on the caller's thread; adding the views and starting the short
        // timer are posted to the main thread.
        canShow = true;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                showFlaot();
                startCountDownTwo(mActivity);
            }
        });
    }

    /**
     * 隐藏函数
     */
    public void hide() {
        // Clearing canShow stops onResume from re-showing the overlay.
        canShow = false;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideFloat();
            }
        });
    }

    /**
     * onResume调用
     */
    public void onResume() {
        // Re-shows only if the last explicit request was show; onPause does not change canShow.
        if (canShow) {
            show();
        }
    }

    /**
     * onPause调用
     */
    public void onPause() {
        // Removes the views without touching canShow, so the next onResume restores them.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideFloat();
            }
        });
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static FloatWindowManager getInstance() {
        // Touching SingleHolder here triggers its one-time initialisation on first call.
        return FloatWindowManager.SingleHolder.INSTANCE;
    }
}
