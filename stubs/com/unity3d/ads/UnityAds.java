/* Stand-in (stubs/) for Unity Ads: there is no ad server, so no placement is ever ready and show
 * does nothing; initialize only keeps the listener. */
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    public enum FinishState {
    }

    public enum UnityAdsError {
    }

    private static String gameId;
    private static boolean testMode;
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        initialize(activity, gameId, listener, false);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener,
                                  boolean testMode) {
        UnityAds.gameId = gameId;
        UnityAds.testMode = testMode;
        UnityAds.listener = listener;
    }

    public static void removeListener(IUnityAdsListener listener) {
        if (UnityAds.listener == listener) {
            UnityAds.listener = null;
        }
    }

    public static boolean isReady() {
        return false;
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity) {
        // Nothing is ever ready, so there is nothing to show.
    }

    public static void show(Activity activity, String placementId) {
        // Nothing is ever ready, so there is nothing to show.
    }
}
