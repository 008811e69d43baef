/* Stand-in (stubs/) for AdColony's AdColonyAppOptions: the setters keep their values and return
 * the options so they can be chained. */
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

public class AdColonyAppOptions {
    public static final String GDPR = "GDPR";

    private final Map<String, Boolean> privacyFrameworkRequired = new HashMap<>();
    private final Map<String, String> privacyConsentStrings = new HashMap<>();
    private boolean keepScreenOn;

    public AdColonyAppOptions() {
    }

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        privacyFrameworkRequired.put(framework, required);
        return this;
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consentString) {
        privacyConsentStrings.put(framework, consentString);
        return this;
    }

    public AdColonyAppOptions setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
        return this;
    }
}
