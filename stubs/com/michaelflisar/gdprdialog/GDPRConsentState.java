/* Replacement (stubs/) for the consent library com.michaelflisar.gdprdialog, which no registry serves:
 * a consent together with the location it was given for. */
package com.michaelflisar.gdprdialog;

import android.content.Context;

public class GDPRConsentState {
    private final GDPRConsent consent;
    private final GDPRLocation location;

    public GDPRConsentState(Context context, GDPRConsent consent, GDPRLocation location) {
        this.consent = consent;
        this.location = location;
    }

    public GDPRConsent getConsent() {
        return consent;
    }

    public GDPRLocation getLocation() {
        return location;
    }
}
