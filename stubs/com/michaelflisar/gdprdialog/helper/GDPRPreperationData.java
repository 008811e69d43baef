/* Replacement (stubs/) for the consent library com.michaelflisar.gdprdialog, which no registry serves:
 * what GDPR hands to onConsentNeedsToBeRequested, i.e. the detected location. */
package com.michaelflisar.gdprdialog.helper;

import com.michaelflisar.gdprdialog.GDPRLocation;

public class GDPRPreperationData {
    private final GDPRLocation location;

    public GDPRPreperationData(GDPRLocation location) {
        this.location = location;
    }

    public GDPRLocation getLocation() {
        return location;
    }
}
