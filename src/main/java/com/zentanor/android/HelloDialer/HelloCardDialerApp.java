package com.zentanor.android.HelloDialer;

import androidx.multidex.MultiDexApplication;

/**
 * Adds no behaviour beyond MultiDexApplication; onCreate only delegates to it.
 */
public class HelloCardDialerApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
