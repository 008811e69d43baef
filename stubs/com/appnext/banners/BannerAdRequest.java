/* Stand-in (stubs/) for AppNext's BannerAdRequest: an empty request. */
package com.appnext.banners;

public class BannerAdRequest {
}
