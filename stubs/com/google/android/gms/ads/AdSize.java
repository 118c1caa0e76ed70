// Stand-in for the banner size of Google Mobile Ads (play-services-ads), which is not served here.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    /** A banner as wide as given, in dp. */
    public static AdSize getAdaptiveBannerSize(Context context, int width) {
        return new AdSize(width);
    }

    @Override
    public String toString() {
        return "adaptive banner " + width + "dp wide";
    }
}
