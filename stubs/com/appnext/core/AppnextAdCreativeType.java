/* Stand-in (stubs/) for AppNext's AppnextAdCreativeType: only passed to onAdLoaded, which no load
 * ever reaches. */
package com.appnext.core;

public class AppnextAdCreativeType {
}
