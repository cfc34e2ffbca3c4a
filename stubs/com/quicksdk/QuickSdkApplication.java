// Stand-in for the QuickSDK account and payment SDK, which is not available here.
package com.quicksdk;

import android.app.Application;
import android.util.Log;

public class QuickSdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("QuickSDK", "application onCreate");
    }
}
