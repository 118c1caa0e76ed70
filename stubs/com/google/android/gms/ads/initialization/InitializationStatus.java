// Stand-in for the initialization status of Google Mobile Ads (play-services-ads), which is not
// served here.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
