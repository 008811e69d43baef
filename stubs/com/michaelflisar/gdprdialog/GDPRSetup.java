/* Replacement (stubs/) for the consent library com.michaelflisar.gdprdialog, which no registry serves:
 * the setup the app builds; its options are only kept (this replacement has no dialog). */
package com.michaelflisar.gdprdialog;

/**
 * In this stub the with methods only store their values and nothing reads them, while in the
 * library they configure the consent dialog and its location check.
 */
public class GDPRSetup {
    private final String[] networks;
    private String privacyPolicy;
    private boolean allowNoConsent;
    private GDPRLocationCheck[] checkRequestLocation;
    private int checkRequestLocationTimeout;
    private int checkRequestLocationFallbackTimeout;
    private boolean bottomSheet;
    private boolean forceSelection;
    private boolean shortQuestion;
    private boolean noToolbarTheme;
    private boolean showPaidOrFreeInfoText;

    public GDPRSetup(String... networks) {
        this.networks = networks;
    }

    public GDPRSetup withPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
        return this;
    }

    public GDPRSetup withAllowNoConsent(boolean allowNoConsent) {
        this.allowNoConsent = allowNoConsent;
        return this;
    }

    public GDPRSetup withCheckRequestLocation(GDPRLocationCheck... checkRequestLocation) {
        this.checkRequestLocation = checkRequestLocation;
        return this;
    }

    public GDPRSetup withCheckRequestLocationTimeouts(int timeout, int fallbackTimeout) {
        this.checkRequestLocationTimeout = timeout;
        this.checkRequestLocationFallbackTimeout = fallbackTimeout;
        return this;
    }

    public GDPRSetup withBottomSheet(boolean bottomSheet) {
        this.bottomSheet = bottomSheet;
        return this;
    }

    public GDPRSetup withForceSelection(boolean forceSelection) {
        this.forceSelection = forceSelection;
        return this;
    }

    public GDPRSetup withShortQuestion(boolean shortQuestion) {
        this.shortQuestion = shortQuestion;
        return this;
    }

    public GDPRSetup withNoToolbarTheme(boolean noToolbarTheme) {
        this.noToolbarTheme = noToolbarTheme;
        return this;
    }

    public GDPRSetup withShowPaidOrFreeInfoText(boolean showPaidOrFreeInfoText) {
        this.showPaidOrFreeInfoText = showPaidOrFreeInfoText;
        return this;
    }
}
