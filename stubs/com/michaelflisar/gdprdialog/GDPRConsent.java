/* Replacement (stubs/) for the consent library com.michaelflisar.gdprdialog, which no registry serves:
 * the consent a user gave (or UNKNOWN when none was given). */
package com.michaelflisar.gdprdialog;

public enum GDPRConsent {
    UNKNOWN,
    NON_PERSONAL_CONSENT_ONLY,
    PERSONAL_CONSENT;

    public boolean isPersonalConsent() {
        return this == PERSONAL_CONSENT;
    }
}
