/* Stand-in (stubs/) for Facebook Audience Network's NativeAdListener: the AdListener callbacks
 * plus the media downloaded callback. */
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
