// Stand-in for the ad formats of Google Mobile Ads (play-services-ads), which is not served here.
package com.google.android.gms.ads;

public enum AdFormat {
    /**
     * Only BANNER exists in this stub; the library's enum also has other formats, such as
     * INTERSTITIAL.
     */
    BANNER
}
