/* Stand-in (stubs/) for Vungle: updateConsentStatus keeps the consent and its message version. */
package com.vungle.warren;

public final class Vungle {
    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }

    private static Consent consent;
    private static String consentMessageVersion;

    private Vungle() {
    }

    public static void updateConsentStatus(Consent consent, String consentMessageVersion) {
        Vungle.consent = consent;
        Vungle.consentMessageVersion = consentMessageVersion;
    }
}
