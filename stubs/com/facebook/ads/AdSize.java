/* Stand-in (stubs/) for Facebook Audience Network's banner AdSize: only the size the app uses. */
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();

    private AdSize() {
    }
}
