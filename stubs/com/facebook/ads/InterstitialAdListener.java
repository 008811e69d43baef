/* Stand-in (stubs/) for Facebook Audience Network's InterstitialAdListener: the AdListener
 * callbacks plus the interstitial's displayed and dismissed callbacks. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
