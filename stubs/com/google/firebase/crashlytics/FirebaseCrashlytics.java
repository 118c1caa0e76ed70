// Stand-in for Firebase Crashlytics (firebase-crashlytics), which is not served here: it writes
// what it is given to the Android log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        // A new object per call; the library returns one shared instance.
        return new FirebaseCrashlytics();
    }

    public void log(String message) {
        Log.i("FirebaseCrashlytics", message);
    }
}
