/*
 * Runs SplashWelcomeScreen under Robolectric to check its consent step, its links and the timing
 * of its hand-off to MainActivity. launch starts the host, then builds and sets up the activity.
 * launchWithStoredConsent first saves personal consent with the GDPR library, so the consent
 * layout is skipped. Timings are checked by idling just before and just after the expected moment,
 * so a shift of about 100 ms in the app's delays breaks these tests.
 */
package com.valredor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsent;
import com.michaelflisar.gdprdialog.GDPRConsentState;
import com.michaelflisar.gdprdialog.GDPRLocation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashWelcomeScreenTest extends HostedTest {

    private static SplashWelcomeScreen launch() {
        startHost();
        // setup runs create, start, resume and visible, so anything the splash posts is queued
        // before the test idles.
        return Robolectric.buildActivity(SplashWelcomeScreen.class).setup().get();
    }

    private static SplashWelcomeScreen launchWithStoredConsent() {
        Context app = RuntimeEnvironment.getApplication();
        GDPR.getInstance().init(app);
        // Saved consent means the splash skips the custom GDPR layout, as the yes test shows for a
        // second launch.
        GDPR.getInstance().setConsent(new GDPRConsentState(app, GDPRConsent.PERSONAL_CONSENT, GDPRLocation.IN_EAA_OR_UNKNOWN));
        return launch();
    }

    private static boolean shown(SplashWelcomeScreen splash, int id) {
        return splash.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void assertOpensMain(SplashWelcomeScreen splash) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one, or
        // null when none was started.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void yesStoresPersonalConsentGoesOnAndIsNotAskedAgain() {
        SplashWelcomeScreen splash = launch();
        assertTrue(shown(splash, R.id.custom_gdpr_layout));
        splash.findViewById(R.id.gdpr_dialog_button_YES).performClick();
        assertEquals(GDPRConsent.PERSONAL_CONSENT, GDPR.getInstance().getConsentState().getConsent());
        assertTrue(Utils.GDPR_CONSENT_STATUS);
        assertFalse(shown(splash, R.id.custom_gdpr_layout));
        assertEquals(splash.getString(R.string.splash_loading_text_2), ((TextView) splash.findViewById(R.id.splash_status_text)).getText().toString());
        // A second splash built in the same test no longer shows the consent layout, so the answer
        // was stored, not just held by the first screen.
        assertFalse(shown(Robolectric.buildActivity(SplashWelcomeScreen.class).setup().get(), R.id.custom_gdpr_layout));
    }

    @Test
    public void noStoresNonPersonalConsent() {
        launch().findViewById(R.id.gdpr_dialog_button_NO).performClick();
        assertEquals(GDPRConsent.NON_PERSONAL_CONSENT_ONLY, GDPR.getInstance().getConsentState().getConsent());
        // NO leaves Utils.GDPR_CONSENT_STATUS false, the flag that YES sets to true.
        assertFalse(Utils.GDPR_CONSENT_STATUS);
    }

    @Test
    public void learnMoreOpensThePrivacyPolicy() {
        SplashWelcomeScreen splash = launch();
        splash.findViewById(R.id.gdpr_learn_more_text).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(splash.getString(R.string.privacy_policy_link), next.getDataString());
    }

    @Test
    public void offlineGoesStraightToMain() {
        // With no connection the splash starts MainActivity during setup, without any idling.
        goOffline();
        assertOpensMain(launch());
    }

    @Test
    public void continueAppearsOnTheSeventhPollingTickAt9500ms() {
        SplashWelcomeScreen splash = launchWithStoredConsent();
        // Continue must still be hidden at 9400 ms and shown by 9600 ms.
        idle(9400);
        assertFalse(shown(splash, R.id.continue_text_button));
        idle(200);
        assertTrue(shown(splash, R.id.continue_text_button));
        // Once continue appears, the loading progress and text are GONE, not just INVISIBLE.
        assertEquals(View.GONE, splash.findViewById(R.id.loading_progress_and_text_layout).getVisibility());
    }

    @Test
    public void continueShowsTheLoaderThenOpensMainAfter3200msWithNoReadyAd() {
        SplashWelcomeScreen splash = launchWithStoredConsent();
        idle(9600);
        // With no ad ready, continue shows the loader and starts main only between 3100 and 3300
        // ms later.
        splash.findViewById(R.id.continue_text_button).performClick();
        assertTrue(shown(splash, R.id.loader_layout_welcome_activity));
        idle(3100);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(200);
        assertOpensMain(splash);
    }

    @Test
    public void slowConnectionFallbackShowsContinueWithAToastAndContinueSkipsAds() throws Exception {
        SplashWelcomeScreen splash = launchWithStoredConsent();
        Field timer = SplashWelcomeScreen.class.getDeclaredField("slowConnectionTimeOutTimer");
        timer.setAccessible(true);
        ((Runnable) timer.get(splash)).run();
        assertTrue(shown(splash, R.id.continue_text_button));
        assertTrue(Utils.slowConnectionDetected);
        assertEquals(splash.getString(R.string.slow_internet_connection_message), ShadowToast.getTextOfLatestToast());
        // After the slow-connection path, continue opens main at once, with no idling.
        splash.findViewById(R.id.continue_text_button).performClick();
        assertOpensMain(splash);
    }

    @Test
    public void tapToContinueOpensMain() {
        SplashWelcomeScreen splash = launchWithStoredConsent();
        splash.findViewById(R.id.tap_to_continue_textButton).performClick();
        assertOpensMain(splash);
    }

    @Test
    public void withAdsRemovedMainOpensAfterTwoSeconds() {
        // Writes clickCounter 12 to the preferences before launch; with it stored, main opens
        // between 1900 and 2100 ms.
        RuntimeEnvironment.getApplication().getSharedPreferences("clickCounter", Context.MODE_PRIVATE).edit().putInt("clickCounter", 12).commit();
        SplashWelcomeScreen splash = launchWithStoredConsent();
        idle(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(200);
        assertOpensMain(splash);
    }
}
