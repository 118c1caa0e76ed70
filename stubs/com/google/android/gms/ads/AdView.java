// Stand-in for the banner view of Google Mobile Ads (play-services-ads), which is not served
// here: an empty frame that takes its unit and size, and logs that a load finds no ad service.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        // Only logs here; the library requests an ad and shows it.
        Log.i("AdView", "No ad loaded for unit " + adUnitId + " (" + adSize + "): no ad service");
    }
}
