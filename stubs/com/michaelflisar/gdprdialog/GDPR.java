/* Replacement (stubs/) for the consent library com.michaelflisar.gdprdialog, which no registry serves:
 * keeps the consent in SharedPreferences and finds the EEA location from the SIM or network country. */
package com.michaelflisar.gdprdialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class GDPR {
    private static final String PREFS_NAME = "gdpr";
    private static final String KEY_CONSENT = "consent";
    private static final String KEY_LOCATION = "location";

    // EU 27 plus Iceland, Liechtenstein and Norway, as ISO 3166 country codes.
    private static final Set<String> EEA_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO"));

    private static final GDPR INSTANCE = new GDPR();

    private Context context;

    public interface IGDPRCallback {
        void onConsentNeedsToBeRequested(GDPRPreperationData data);

        void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState);
    }

    private GDPR() {
    }

    public static GDPR getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
    }

    public GDPRConsentState getConsentState() {
        SharedPreferences prefs = prefs();
        String consent = prefs.getString(KEY_CONSENT, null);
        String location = prefs.getString(KEY_LOCATION, null);
        if (consent == null || location == null) {
            return new GDPRConsentState(context, GDPRConsent.UNKNOWN, currentLocation());
        }
        return new GDPRConsentState(context, GDPRConsent.valueOf(consent), GDPRLocation.valueOf(location));
    }

    public void setConsent(GDPRConsentState consentState) {
        prefs().edit()
                .putString(KEY_CONSENT, consentState.getConsent().name())
                .putString(KEY_LOCATION, consentState.getLocation().name())
                .apply();
    }

    /**
     * This stub ignores the setup and checks only the SIM country, then the network country, at
     * once; the library uses the setup's location check options to decide whether to ask for
     * consent.
     */
    public <T extends Activity & IGDPRCallback> void checkIfNeedsToBeShown(T activity, GDPRSetup setup) {
        boolean stored = prefs().contains(KEY_CONSENT);
        GDPRLocation location = currentLocation();
        if (!stored && location == GDPRLocation.IN_EAA_OR_UNKNOWN) {
            activity.onConsentNeedsToBeRequested(new GDPRPreperationData(location));
        } else {
            activity.onConsentInfoUpdate(getConsentState(), false);
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private GDPRLocation currentLocation() {
        String country = null;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            country = telephony.getSimCountryIso();
            if (country == null || country.isEmpty()) {
                country = telephony.getNetworkCountryIso();
            }
        }
        if (country == null || country.isEmpty()) {
            return GDPRLocation.IN_EAA_OR_UNKNOWN;
        }
        return EEA_COUNTRIES.contains(country.toUpperCase(Locale.ROOT))
                ? GDPRLocation.IN_EAA_OR_UNKNOWN
                : GDPRLocation.NOT_IN_EAA;
    }
}
