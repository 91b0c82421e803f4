/*
 * Stand-in for the operator one-tap login SDK (com.drarano.allnetlogin.sdk, sign-in, shipped as a
 * binary AAR, not served by any registry): the hook for the app's own auth page layout.
 */
package com.drarano.allnetlogin.sdk;

import android.view.View;

public abstract class AbstractViewDelegate {
    public abstract void onViewCreated(View view);
}
