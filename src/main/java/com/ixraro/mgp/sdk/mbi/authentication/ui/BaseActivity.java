/*
 * Base activity that initializes ResourcesUtil with itself, so name-based resource lookups work,
 * and hides the bottom system UI menu on create.
 */
package com.ixraro.mgp.sdk.mbi.authentication.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixraro.mgp.sdk.mbi.authentication.utils.AuthUtils;
import com.ixraro.mgp.sdk.mbi.authentication.utils.ResourcesUtil;

/**
 * 基类 activity统一处理 
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourcesUtil.init(this);
        AuthUtils.hideBottomUIMenuForActivity(this);
    }
 
}
