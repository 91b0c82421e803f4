/*
 * Makes each subclass's root view consume all touch events, so touches on empty areas of a
 * fragment do not reach views stacked beneath it; subclasses must call super.onViewCreated for
 * this to apply.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

public abstract class BaseFragment extends Fragment implements View.OnTouchListener
{
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }
}
