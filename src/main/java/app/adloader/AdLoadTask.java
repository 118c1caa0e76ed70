/*
 * Captures everything one ad load needs at construction, so the load can be deferred and run on
 * whichever thread executes this Runnable.
 */
package app.adloader;

import com.google.android.gms.ads.AdFormat;

import com.google.android.gms.ads.AdRequest;

import adclient.AdRequestBuilder;

import android.content.Context;

import com.google.android.gms.internal.ads.Jn;

public final class AdLoadTask implements Runnable {
    public final Context context;
    public final AdFormat adFormat;
    public final AdRequest adRequest;
    public final String adUnitId;
    public final AdLoadCallback callback;

    public AdLoadTask(Context context, AdFormat adFormat, AdRequest adRequest, String adUnitId, AdLoadCallback callback) {
        this.context = context;
        this.adFormat = adFormat;
        this.adRequest = adRequest;
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // A null AdRequest becomes a null builder. Otherwise it is converted, then passed with the
        // other fields to a new Jn whose b receives the callback.
        AdRequestBuilder requestBuilder = adRequest == null ? null : adRequest.toRequestBuilder();
        new Jn(context, adFormat, requestBuilder, adUnitId).b(callback);
    }
}
