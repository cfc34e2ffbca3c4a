/*
 * Application class that leaves all startup work to QuickSdkApplication and adds none of its own.
 */
package com.dortavex.jlhd;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication{
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
