/* Stand-in (stubs/) for AppNext's AppnextError: handed to the banner's onError when a load finds
 * no ad. */
package com.appnext.core;

public class AppnextError {
}
