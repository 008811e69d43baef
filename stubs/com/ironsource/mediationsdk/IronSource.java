/* Stand-in (stubs/) for IronSource: there is no ad server, so every interstitial load ends in
 * onInterstitialAdLoadFailed, posted later on the main looper, and none is ever ready. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public final class IronSource {
    public enum AD_UNIT {
        BANNER,
        INTERSTITIAL
    }

    private static boolean consent;
    private static InterstitialListener interstitialListener;

    private IronSource() {
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        // There is no ad server to connect to.
    }

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdLoadFailed(new IronSourceError());
            }
        });
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial() {
        // Nothing is ever ready, so there is nothing to show.
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
