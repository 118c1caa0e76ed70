// Stand-in for the ad loader of Google Mobile Ads (play-services-ads), which is not served here:
// with no ad service, it tells the callback that no ad was loaded.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdFormat;

import adclient.AdRequestBuilder;

import android.content.Context;

import app.adloader.AdLoadCallback;

public class Jn {
    private final AdFormat adFormat;
    private final String adUnitId;

    public Jn(Context context, AdFormat adFormat, AdRequestBuilder requestBuilder, String adUnitId) {
        this.adFormat = adFormat;
        this.adUnitId = adUnitId;
    }

    public void b(AdLoadCallback callback) {
        callback.onAdFailedToLoad("No ad loaded for unit " + adUnitId + " (" + adFormat + "): no ad service");
    }
}
