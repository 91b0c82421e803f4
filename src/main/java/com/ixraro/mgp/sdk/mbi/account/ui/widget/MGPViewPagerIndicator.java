/*
 * Tab strip for a ViewPager. setTabItemTitles builds equal-width TextView tabs, and setViewPager
 * hooks page callbacks that record the scroll position and recolour the tabs. dispatchDraw then
 * paints a 6-pixel bar under the tab span that this position points to. Call setTabItemTitles
 * first: highlighting only touches existing children, and rebuilding the tabs resets every colour
 * to normal.
 */
package com.ixraro.mgp.sdk.mbi.account.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * ViewPager 的标签栏：每个标题一个等宽标签，当前页的标签高亮并在下方画指示线，点击标签切换页面
 */
public class MGPViewPagerIndicator extends LinearLayout {
    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#FF7F00");
    private final Paint mPaint = new Paint();
    private ViewPager mViewPager;
    private int mPosition;
    /**
     * Fraction of the way toward the next page, from 0 up to but not including 1, as reported by
     * onPageScrolled.
     */
    private float mOffset;

    public MGPViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mPaint.setColor(COLOR_SELECTED);
    }

    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // Captured per tab so each click listener selects its own page.
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(titles.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(COLOR_NORMAL);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    }
                }
            });
            // Zero width with weight 1 gives every tab the same share of the strip.
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setViewPager(ViewPager viewPager, int position) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position;
                mOffset = positionOffset;
                // Redraws so the bar follows the scroll between pages.
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                highLight(position);
            }
        });
        mViewPager.setCurrentItem(position);
        mPosition = position;
        // Applied directly so the tab is coloured even if no page-selected callback follows.
        highLight(position);
    }

    private void highLight(int position) {
        // Each child is cast to TextView, which holds as long as tabs come only from
        // setTabItemTitles.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the bar paints over their bottom 6 pixels.
        super.dispatchDraw(canvas);
        // With no tabs there is no width to divide, so nothing is drawn.
        if (getChildCount() == 0) {
            return;
        }
        // With 3 tabs in a 900-pixel strip, each tab is 300 wide; at position 1 with offset 0.5
        // the bar spans 450 to 750.
        float tabWidth = getWidth() / (float) getChildCount();
        float left = (mPosition + mOffset) * tabWidth;
        canvas.drawRect(left, getHeight() - 6, left + tabWidth, getHeight(), mPaint);
    }
}
