/*
 * Starts every content provider listed in the manifest before the app's own onCreate, matching the
 * device's start order. Firebase state from an earlier test is cleared first, so
 * FirebaseInitProvider can start again in the same JVM.
 */
package com.zentanor.android.HelloDialer;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;

/**
 * Robolectric's application in place of HelloCardDialerApp. It does the host's part that
 * Robolectric leaves out: Android creates the manifest's content providers (FirebaseInitProvider
 * among them) before Application.onCreate.
 */
public class TestHelloCardDialerApp extends HelloCardDialerApp {
    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        // FirebaseApp instances are static and would survive from an earlier test.
        FirebaseApp.clearInstancesForTest();
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers) {
                // create(info) hands the manifest's provider info, such as its authority, to the
                // new provider.
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // A listed provider that cannot be found or loaded aborts app start.
            throw new IllegalStateException(e);
        }
        // Runs only after all providers exist, so app code can rely on them.
        super.onCreate();
    }
}
