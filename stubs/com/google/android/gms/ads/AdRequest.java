// Stand-in for the ad request of Google Mobile Ads (play-services-ads), which is not served here.
package com.google.android.gms.ads;

import adclient.AdRequestBuilder;

public class AdRequest {
    private final AdRequestBuilder requestBuilder = new AdRequestBuilder();

    private AdRequest() {
    }

    /** What the ad loader is handed for this request. */
    public AdRequestBuilder toRequestBuilder() {
        return requestBuilder;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
