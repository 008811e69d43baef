/* Stand-in (stubs/) for Facebook Audience Network's AdError: handed to onError when a load finds
 * no ad. */
package com.facebook.ads;

public class AdError {
}
