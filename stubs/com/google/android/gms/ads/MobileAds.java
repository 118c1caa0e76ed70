// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: there is no ad
// service to start, so initialization completes at once.
package com.google.android.gms.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls the listener at once, unlike the library, which reports completion later.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
