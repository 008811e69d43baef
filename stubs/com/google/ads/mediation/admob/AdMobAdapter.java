/* Stand-in (stubs/) for the AdMob mediation adapter: only its class is used, as the key of the
 * network extras bundle. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
