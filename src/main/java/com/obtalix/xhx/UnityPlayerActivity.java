/*
 * A second Unity host activity that passes itself to AdjustAndroidNotchScreen.init once the base
 * class has created it.
 */
package com.obtalix.xhx;

import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.api.unity.UnityActivity;

public class UnityPlayerActivity extends UnityActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdjustAndroidNotchScreen.init(this);

    }
}
