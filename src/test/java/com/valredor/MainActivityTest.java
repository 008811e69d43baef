/*
 * Robolectric tests of MainActivity: fragment navigation and back handling, the volume seek bar
 * and toasts, the informations and drawer intents, the rated flag, and ad behaviour driven by
 * Utils' counters. Each test starts through startMain and advances the looper with idle so that
 * posted work and ad timeouts run before it asserts.
 */
package com.valredor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.SeekBar;


import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends HostedTest {

    static Intent started(MainActivity main) {
        // Consumes the oldest started intent, so each check must follow its own click.
        return shadowOf(main).getNextStartedActivity();
    }

    static boolean rated(MainActivity main) {
        // Reads the flag that rating stores in the "RatedApp" preferences file.
        return main.getSharedPreferences("RatedApp", Context.MODE_PRIVATE).getBoolean("RatedApp", false);
    }

    @Test
    public void bottomNavigationSwitchesFragmentsAndBackFromInformationsReturnsToRingtonesThenCloses() {
        MainActivity main = startMain();
        assertTrue(shown(main) instanceof FragmentRingtones);
        main.findViewById(R.id.bottom_navigation_favorites).performClick();
        idle(10);
        assertTrue(shown(main) instanceof FragmentFavorites);
        main.findViewById(R.id.bottom_navigation_informations).performClick();
        idle(10);
        assertTrue(shown(main) instanceof FragmentInformations);
        // Back from Informations is expected to show Ringtones and reselect its tab. A second back
        // from Ringtones finishes the activity.
        main.onBackPressed();
        idle(10);
        assertTrue(shown(main) instanceof FragmentRingtones);
        assertEquals(R.id.bottom_navigation_ringtoes, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_normal)).getSelectedItemId());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void volumeSeekBarAndKeysSetTheMusicVolume() {
        MainActivity main = startMain();
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volume = main.findViewById(R.id.volume_seekbar_main_activity);
        assertEquals(View.VISIBLE, main.findViewById(R.id.volume_seekbar_holder).getVisibility());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        // The seek bar maps one to one onto the music stream volume, and each volume key moves it
        // by one step: 5 goes to 6 on up, then back to 5 on down.
        volume.setProgress(5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void zeroVolumeToastsEveryTimeAndLowVolumeOnlyThreeTimes() {
        MainActivity main = startMain();
        SeekBar volume = main.findViewById(R.id.volume_seekbar_main_activity);
        // One toast at zero volume. At level 2, four checks give only three low-volume toasts, for
        // 4 in total, and zero volume still toasts again, making 5.
        volume.setProgress(0);
        main.checkStreamVolume();
        assertEquals(main.getString(R.string.increase_volume_text), ShadowToast.getTextOfLatestToast());
        volume.setProgress(2);
        for (int i = 0; i < 4; i++) main.checkStreamVolume();
        assertEquals(main.getString(R.string.low_volume_text), ShadowToast.getTextOfLatestToast());
        assertEquals(4, ShadowToast.shownToastCount());
        volume.setProgress(0);
        main.checkStreamVolume();
        assertEquals(5, ShadowToast.shownToastCount());
    }

    @Test
    public void informationsTabOpensHelpPrivacyPolicyAndCredits() {
        MainActivity main = startMain();
        main.findViewById(R.id.bottom_navigation_informations).performClick();
        idle(10);
        main.findViewById(R.id.informations_help_button).performClick();
        assertEquals(InformationsHelp.class.getName(), started(main).getComponent().getClassName());
        main.findViewById(R.id.informations_privacy_policy_button).performClick();
        assertEquals(main.getString(R.string.privacy_policy_link), started(main).getDataString());
        main.findViewById(R.id.informations_credits_button).performClick();
        Intent credits = started(main);
        assertEquals(InformationsCredits.class.getName(), credits.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(InformationsCredits.class, credits).setup().get().findViewById(android.R.id.content) != null);

        // With checkActivities on, starting an intent that nothing resolves throws, so the
        // privacy-policy click is expected to show the no-browser toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.informations_privacy_policy_button).performClick();
        assertEquals(main.getString(R.string.error_no_browser), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerItemsSendTheirIntentsAndRateIsRemembered() {
        MainActivity main = startMain();
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        drawer.performIdentifierAction(R.id.nav_app_funnysounds, 0);
        assertEquals("https://play.google.com/store/apps/details?id=be.funnysounds.com", started(main).getDataString());
        drawer.performIdentifierAction(R.id.nav_more_apps, 0);
        assertEquals("market://search?q=pub:Valredor", started(main).getDataString());
        drawer.performIdentifierAction(R.id.nav_privacypolicy, 0);
        assertEquals(main.getString(R.string.privacy_policy_link), started(main).getDataString());
        drawer.performIdentifierAction(R.id.nav_share, 0);
        // Share and feedback are sent through a chooser, so their inner intents come from
        // EXTRA_INTENT.
        Intent share = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.valredor"));
        drawer.performIdentifierAction(R.id.nav_feedback, 0);
        Intent feedback = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.contact_mail), feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The rated flag is still false after the other drawer items and turns true only after the
        // rate item.
        assertFalse(rated(main));
        drawer.performIdentifierAction(R.id.nav_rate, 0);
        assertEquals("market://details?id=com.valredor", started(main).getDataString());
        assertTrue(rated(main));
    }

    @Test
    public void optionsMenuSharesRatesAndFallsBackToTheStoresWebPage() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.share);
        assertEquals(Intent.ACTION_SEND, ((Intent) started(main).getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(main).clickMenuItem(R.id.rate);
        assertEquals("market://details?id=com.valredor", started(main).getDataString());
        assertTrue(rated(main));

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.valredor"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Only the web store URL resolves here. With checkActivities on, the market intent fails
        // and the app is expected to open the web page.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.rate);
        assertEquals(web.getData(), started(main).getData());
    }

    @Test
    public void bannerChainEndsHiddenWhenNoNetworkHasAnAd() {
        MainActivity main = startMain();
        // In the test host no banner network returns an ad, so the banner layout ends up GONE.
        assertEquals(View.GONE, main.findViewById(R.id.banner_layout_main_activity).getVisibility());
    }

    @Test
    public void fourteenthTapShowsAnInterstitialInsteadOfTheSoundAndTheNextTapPlays() {
        MainActivity main = startMain();
        // At 13 the next tap is the fourteenth, which shows the loader and plays nothing. After 10
        // simulated seconds the loader is gone, and the tap that follows plays.
        Utils.adManagerCounter = 13;
        click(row(main, R.id.recycler_view_ringtones, 0), R.id.list_clickable_area);
        assertEquals(View.VISIBLE, main.findViewById(R.id.loader_layout_main_activity).getVisibility());
        assertFalse(MediaPlayerHelper.isMpPlaying);
        idle(10000);
        assertEquals(View.GONE, main.findViewById(R.id.loader_layout_main_activity).getVisibility());
        click(row(main, R.id.recycler_view_ringtones, 0), R.id.list_clickable_area);
        assertTrue(MediaPlayerHelper.isMpPlaying);
    }

    @Test
    public void twelveAdClicksRemoveTheBannerAndTheInterstitials() {
        startHost();
        // Eleven ad clicks still leave ads on, and the twelfth turns removeAds true. After that no
        // banner shows, and the fourteenth tap plays without the loader.
        for (int i = 0; i < 11; i++) Utils.updateAdsClickedNumber();
        assertFalse(Utils.removeAds());
        Utils.updateAdsClickedNumber();
        assertTrue(Utils.removeAds());
        MainActivity main = startMain();
        assertEquals(View.GONE, main.findViewById(R.id.banner_layout_main_activity).getVisibility());
        Utils.adManagerCounter = 13;
        click(row(main, R.id.recycler_view_ringtones, 0), R.id.list_clickable_area);
        assertEquals(View.GONE, main.findViewById(R.id.loader_layout_main_activity).getVisibility());
        assertTrue(MediaPlayerHelper.isMpPlaying);
    }

    @Test
    public void openingFavoritesTheFirstTimeTriesAnInterstitial() {
        MainActivity main = startMain();
        main.findViewById(R.id.bottom_navigation_favorites).performClick();
        // Waits 10 simulated seconds for the interstitial attempt, after which the activity's flag
        // is expected to be set.
        idle(10000);
        assertTrue(main.adOnFavoritesClickedShowed);
    }
}
