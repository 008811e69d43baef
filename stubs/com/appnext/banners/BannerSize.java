/* Stand-in (stubs/) for AppNext's BannerSize: only the size the app uses. */
package com.appnext.banners;

public final class BannerSize {
    public static final BannerSize LARGE_BANNER = new BannerSize();

    private BannerSize() {
    }
}
