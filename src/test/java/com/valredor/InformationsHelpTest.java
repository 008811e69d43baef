/*
 * Drives the InformationsHelp screen through Robolectric. The tests check the version text, the
 * consent panel's yes, no and learn-more outcomes, and the menu intents. They also check that back
 * and the toolbar arrow start MainActivity and finish the screen. Started intents are read from
 * the shadow activity's queue.
 */
package com.valredor;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsent;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InformationsHelpTest extends HostedTest {

    private static InformationsHelp open() {
        startHost();
        return Robolectric.buildActivity(InformationsHelp.class).setup().get();
    }

    /**
     * Opens the screen and clicks the consent button, then asserts the panel is visible before a
     * test uses it.
     */
    private static InformationsHelp openConsentPanel() {
        InformationsHelp help = open();
        help.findViewById(R.id.informations_help_gdpr_dialog_button).performClick();
        assertTrue(shown(help, R.id.custom_gdpr_layout));
        return help;
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String status(InformationsHelp help) {
        return ((TextView) help.findViewById(R.id.informations_help_gdpr_status_text)).getText().toString();
    }

    private static Intent started(Activity activity) {
        // Each call removes and returns the oldest intent not yet read, or null, so intents are
        // read in the order they were started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Going back is expected to start MainActivity explicitly and finish this screen, rather than
     * only closing it.
     */
    private static void assertReturnsToMain(InformationsHelp help) {
        Intent next = started(help);
        assertNotNull("nothing started", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(help.isFinishing());
    }

    @Test
    public void showsTheAppVersionAndOpensTheSystemSoundSettings() {
        InformationsHelp help = open();
        assertEquals("8.8", ((TextView) help.findViewById(R.id.help_text_app_version_version)).getText().toString());
        help.findViewById(R.id.help_button_sound_settings).performClick();
        assertEquals(Settings.ACTION_SOUND_SETTINGS, started(help).getAction());
    }

    @Test
    public void withNoStoredConsentStatusIsNotChosenPersonalAdsAreOffAndTheConsentButtonShows() {
        // Setting the flag to true first shows that opening the screen with no stored consent
        // resets it to false.
        Utils.GDPR_CONSENT_STATUS = true;
        InformationsHelp help = open();
        assertEquals(help.getString(R.string.gdpr_consent_granted_null), status(help));
        assertFalse(Utils.GDPR_CONSENT_STATUS);
        assertTrue(shown(help, R.id.informations_help_gdpr_dialog_button));
    }

    @Test
    public void yesInThePanelAllowsPersonalizedAds() {
        InformationsHelp help = openConsentPanel();
        help.findViewById(R.id.gdpr_dialog_button_YES).performClick();
        assertEquals(help.getString(R.string.gdpr_consent_granted_true), status(help));
        // Yes is also expected to store personal consent in the GDPR library's state, not just
        // update the text.
        assertEquals(GDPRConsent.PERSONAL_CONSENT, GDPR.getInstance().getConsentState().getConsent());
        assertFalse(shown(help, R.id.custom_gdpr_layout));
    }

    @Test
    public void noInThePanelRefusesPersonalizedAds() {
        InformationsHelp help = openConsentPanel();
        help.findViewById(R.id.gdpr_dialog_button_NO).performClick();
        assertEquals(help.getString(R.string.gdpr_consent_granted_false), status(help));
        assertFalse(Utils.GDPR_CONSENT_STATUS);
    }

    @Test
    public void learnMoreOpensThePrivacyPolicy() {
        InformationsHelp help = openConsentPanel();
        help.findViewById(R.id.gdpr_learn_more_text).performClick();
        Intent next = started(help);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(help.getString(R.string.privacy_policy_link), next.getDataString());
    }

    @Test
    public void menuRatesSharesAndShowsMoreApps() {
        InformationsHelp help = open();
        // Each click's intent is read before the next click, so the queue lines up with the three
        // menu items.
        shadowOf(help).clickMenuItem(R.id.rate);
        assertEquals("market://details?id=com.valredor", started(help).getDataString());
        shadowOf(help).clickMenuItem(R.id.share);
        Intent chooser = started(help);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps the SEND intent in a chooser, so the test reads the inner intent from
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.valredor"));
        shadowOf(help).clickMenuItem(R.id.moreapps);
        assertEquals("market://search?q=pub:" + help.getString(R.string.developer_name), started(help).getDataString());
    }

    @Test
    public void backReturnsToMain() {
        InformationsHelp help = open();
        help.onBackPressed();
        assertReturnsToMain(help);
    }

    @Test
    public void toolbarArrowReturnsToMain() {
        InformationsHelp help = open();
        clickToolbarArrow(help.findViewById(R.id.toolbar_information_help));
        assertReturnsToMain(help);
    }
}
