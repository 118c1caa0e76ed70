package com.zentanor.android.HelloDialer;

import appbase.BaseApplication;

/**
 * Adds no behaviour beyond BaseApplication; onCreate only delegates to it.
 */
public class HelloCardDialerApp extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
