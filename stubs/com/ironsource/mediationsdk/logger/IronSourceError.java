/* Stand-in (stubs/) for IronSource's IronSourceError: handed to onInterstitialAdLoadFailed when a
 * load finds no ad. */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
