/* Stand-in (stubs/) for AdColony: configure keeps the options, app id and zone ids. */
package com.adcolony.sdk;

import android.app.Activity;

public final class AdColony {
    private static AdColonyAppOptions appOptions;
    private static String appId;
    private static String[] zoneIds;

    private AdColony() {
    }

    public static void configure(Activity activity, AdColonyAppOptions appOptions, String appId,
                                 String... zoneIds) {
        AdColony.appOptions = appOptions;
        AdColony.appId = appId;
        AdColony.zoneIds = zoneIds;
    }
}
