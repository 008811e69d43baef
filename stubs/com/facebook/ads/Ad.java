/* Stand-in (stubs/) for Facebook Audience Network's Ad: the ad objects pass themselves to their
 * listeners as this type. */
package com.facebook.ads;

public interface Ad {
}
