/*
 * One-method listener that receives an ad load's outcome as a text.
 */
package app.adloader;

/**
 * Hears the ad loader's answer to an AdLoadTask.
 */
public interface AdLoadCallback {
    void onAdFailedToLoad(String error);
}
