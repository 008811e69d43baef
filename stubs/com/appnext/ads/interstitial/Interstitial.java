/* Stand-in (stubs/) for AppNext's interstitial: there is no ad server, so every load ends in the
 * error callback, posted later on the main looper, and nothing is ever loaded to show. */
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.AppnextAdCreativeType;

public class Interstitial {
    public interface OnAdLoaded {
        void adLoaded(String bannerId, AppnextAdCreativeType creativeType);
    }

    public interface OnAdOpened {
        void adOpened();
    }

    public interface OnAdClicked {
        void adClicked();
    }

    public interface OnAdClosed {
        void onAdClosed();
    }

    public interface OnAdError {
        void adError(String error);
    }

    private final Context context;
    private final String placementId;
    private boolean backButtonCanClose;
    private boolean autoPlay;
    private boolean mute;
    private OnAdLoaded onAdLoaded;
    private OnAdOpened onAdOpened;
    private OnAdClicked onAdClicked;
    private OnAdClosed onAdClosed;
    private OnAdError onAdError;

    public Interstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setBackButtonCanClose(boolean backButtonCanClose) {
        this.backButtonCanClose = backButtonCanClose;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setOnAdLoadedCallback(OnAdLoaded onAdLoaded) {
        this.onAdLoaded = onAdLoaded;
    }

    public void setOnAdOpenedCallback(OnAdOpened onAdOpened) {
        this.onAdOpened = onAdOpened;
    }

    public void setOnAdClickedCallback(OnAdClicked onAdClicked) {
        this.onAdClicked = onAdClicked;
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
        this.onAdClosed = onAdClosed;
    }

    public void setOnAdErrorCallback(OnAdError onAdError) {
        this.onAdError = onAdError;
    }

    /**
     * Unlike the AppNext SDK, this load requests nothing and never calls the loaded, opened,
     * clicked or closed callbacks; its posted "No Ads" error runs only when the main looper does,
     * and is dropped if no error callback was set.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onAdError != null) {
                onAdError.adError("No Ads");
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void showAd() {
        // Nothing is ever loaded, so there is nothing to show.
    }
}
