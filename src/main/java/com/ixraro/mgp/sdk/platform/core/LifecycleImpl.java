package com.ixraro.mgp.sdk.platform.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.api.LifecycleInterface;

/**
 * 生命周期转交调度器
 */
public class LifecycleImpl implements LifecycleInterface {

    private final PluginDispatcher dispatcher;

    public LifecycleImpl(PluginDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        dispatcher.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart() {
        dispatcher.onStart();
    }

    @Override
    public void onRestart() {
        dispatcher.onRestart();
    }

    @Override
    public void onResume() {
        dispatcher.onResume();
    }

    @Override
    public void onPause() {
        dispatcher.onPause();
    }

    @Override
    public void onStop() {
        dispatcher.onStop();
    }

    @Override
    public void onDestroy() {
        dispatcher.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        dispatcher.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        dispatcher.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        dispatcher.onNewIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        dispatcher.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        dispatcher.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        dispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
