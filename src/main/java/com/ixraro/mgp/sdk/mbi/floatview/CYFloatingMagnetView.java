/*
 * Draggable floating view that follows the finger and, on release, glides to the nearer left or
 * right edge of its parent. With isHideEdge set, hideEdgeAnima slides it half outside that edge,
 * and a touch brings it back in full. Subclasses react through onEndAppear, onEndHide and
 * onAttach, and use the main-thread handler for delayed work.
 */
package com.ixraro.mgp.sdk.mbi.floatview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可拖动的悬浮框基类：松手后吸附到最近的左右边缘，可选择贴边隐藏一半
 */
public class CYFloatingMagnetView extends FrameLayout {

    /** 主线程Handler，子类用于延迟任务 */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * When false, touches are consumed but the view stays still.
     */
    private boolean isMovable = true;
    private boolean isHideEdge = false;

    /**
     * Pointer screen position and view position at ACTION_DOWN; each move is applied as an offset
     * from them.
     */
    private float mDownRawX;
    private float mDownRawY;
    private float mDownX;
    private float mDownY;

    public CYFloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setIsMovable(boolean isMovable) {
        this.isMovable = isMovable;
    }

    public void setIsHideEdge(boolean isHideEdge) {
        this.isHideEdge = isHideEdge;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null || !isMovable) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = getX();
                mDownY = getY();
                // 贴边隐藏时按下即完整显示
                if (isHideEdge) {
                    // Snaps to the full edge and resets mDownX, so a drag that follows starts from
                    // the shown position.
                    setX(edgeX(false));
                    mDownX = getX();
                    onEndAppear();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Down at rawX 100 with x 20, then a move to rawX 150, gives x 70.
                setX(mDownX + event.getRawX() - mDownRawX);
                setY(mDownY + event.getRawY() - mDownRawY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 吸附到最近的边缘
                animate().x(edgeX(false)).setDuration(200).start();
                break;
        }
        return true;
    }

    /**
     * 最近边缘的x坐标；hide为true时一半移出父容器
     */
    private float edgeX(boolean hide) {
        View parent = (View) getParent();
        int parentWidth = parent == null ? 0 : parent.getWidth();
        // The centre picks the side: in a parent 1080 wide, a view 100 wide at x 400 has its
        // centre at 450 < 540 and goes to 0, or to -50 when hiding; at x 600 it goes to 980, or to
        // 1030 when hiding.
        boolean left = getX() + getWidth() / 2f < parentWidth / 2f;
        float offset = hide ? getWidth() / 2f : 0;
        return left ? -offset : parentWidth - getWidth() + offset;
    }

    /**
     * 贴边隐藏一半，isHideEdge为false时不动
     */
    protected void hideEdgeAnima() {
        if (!isHideEdge || getParent() == null) {
            return;
        }
        animate().x(edgeX(true)).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                onEndHide();
            }
        }).start();
    }

    /** 完整显示后回调 */
    protected void onEndAppear() {
    }

    /** 贴边隐藏后回调 */
    protected void onEndHide() {
    }

    /** 加入窗口后回调 */
    public void onAttach() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttach();
    }
}
