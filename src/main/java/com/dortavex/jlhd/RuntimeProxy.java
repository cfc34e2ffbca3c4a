/*
 * Lets the engine ask where to keep its files: each getCacheDir call reads the hosting activity's
 * cache directory again and returns its absolute path.
 */
package com.dortavex.jlhd;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * Hands the engine what it asks of the activity that hosts it.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
    private final Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }

    @Override
    public String getCacheDir() {
        return mActivity.getCacheDir().getAbsolutePath();
    }
}
