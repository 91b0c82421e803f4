/*
 * A GridView that measures to the full height of its content, for use inside a scrolling parent.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌在ScrollView中的GridView,按内容撑开高度
 */
public class CustomGridview extends GridView {

    public CustomGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits into the 30 size bits of a MeasureSpec. With AT_MOST the
        // grid may grow up to that size, so every row is laid out instead of scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
