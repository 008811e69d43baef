/* Stand-in (stubs/) for AppNext's BannerListener: a class with empty callbacks, which the app
 * overrides and calls through super. */
package com.appnext.banners;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

public class BannerListener {
    public void onAdLoaded(String bannerId, AppnextAdCreativeType creativeType) {
    }

    public void onError(AppnextError error) {
    }

    public void onAdClicked() {
    }
}
