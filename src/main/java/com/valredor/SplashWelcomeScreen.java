/*
 * Splash activity that puts a GDPR consent step and an optional interstitial ad in front of
 * MainActivity. onCreate arms an 18-second slow-connection fallback and asks the GDPR library
 * whether consent must be requested. onConsentInfoUpdate stores the choice in
 * Utils.GDPR_CONSENT_STATUS and calls loadAdOnStart, which configures the ad SDKs with that choice
 * and polls about once a second for a ready IronSource interstitial before showing the continue
 * button. Tapping continue shows an IronSource or Unity interstitial if one is ready. The ad's
 * close or finish, a click followed by resume, or having no ad ready all end in startMainActivity,
 * and adHandler holds both runnables so either can be cancelled.
 */
package com.valredor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.facebook.ads.AdSettings;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsent;
import com.michaelflisar.gdprdialog.GDPRConsentState;
import com.michaelflisar.gdprdialog.GDPRDefinitions;
import com.michaelflisar.gdprdialog.GDPRLocationCheck;
import com.michaelflisar.gdprdialog.GDPRSetup;
import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.warren.Vungle;

import java.util.ConcurrentModificationException;

public class SplashWelcomeScreen extends AppCompatActivity implements GDPR.IGDPRCallback, IUnityAdsListener {

    /**
     * Main-thread handler shared by the slow-connection timeout and the ad polling runnable, so
     * removeCallbacks on it can cancel either one.
     */
    final Handler adHandler = new Handler();
    RelativeLayout loadingProgressBarAndText;
    TextView continueTextButton, tapToContinueButton;
    private RelativeLayout progressLoaderAd;
    boolean isInEEA = false;
    /**
     * Ticks of adRunnable since loadAdOnStart reset it; ticks come about one second apart after an
     * initial 3.5 s delay.
     */
    int timeoutTimer = 0;
    private RelativeLayout gdprLayout;
    GDPRSetup gdprDialogSetup;
    /**
     * Guards loadMainActivity so its delayed launch is posted at most once.
     */
    boolean splashTimerStarted = false;
    private TextView statusTextView;
    private Runnable adRunnable;
    private Runnable slowConnectionTimeOutTimer;
    String versionName = "";
    /**
     * Set when an IronSource interstitial is clicked; onResume then moves on to the main screen
     * when the user comes back from the ad's target.
     */
    boolean adClickedLoadMainActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

                // If inflating the full layout throws OutOfMemoryError, the no-image variant is
                // used instead.
                try {
                    setContentView(R.layout.splash_welcome_activity);
                }

                catch (OutOfMemoryError outOfMemoryError) {
                setContentView(R.layout.splash_welcome_activity_no_image);
                 }

        // Fallback if nothing cancels it within 18 s: hides the spinner, shows the continue button
        // and sets the global slow-connection flag, so a tap then skips the ad and goes straight
        // to the main screen.
        slowConnectionTimeOutTimer  = () -> {
            loadingProgressBarAndText.setVisibility(View.GONE);
            continueTextButton.setVisibility(View.VISIBLE);
            Utils.slowConnectionDetected = true;
            Toast.makeText(SplashWelcomeScreen.this, getString(R.string.slow_internet_connection_message), Toast.LENGTH_LONG).show();
        };

        // Cancelled by loadAdOnStart when ads are enabled, by onConsentNeedsToBeRequested when the
        // consent panel appears, and by onPause.
        adHandler.postDelayed(slowConnectionTimeOutTimer, 18000);

        statusTextView = findViewById(R.id.splash_status_text);
        loadingProgressBarAndText = findViewById(R.id.loading_progress_and_text_layout);
        continueTextButton = findViewById(R.id.continue_text_button);
        // Hidden until either the ad polling or the timeout lets the user continue.
        continueTextButton.setVisibility(View.GONE);
        tapToContinueButton = findViewById(R.id.tap_to_continue_textButton);
        SharedPreferences sp = getSharedPreferences("isInEEA", MODE_PRIVATE);
        isInEEA = sp.getBoolean("isInEEA", false);
        progressLoaderAd = findViewById(R.id.loader_layout_welcome_activity);
        progressLoaderAd.setVisibility(View.GONE);


        // With a slow connection the ad is skipped. Otherwise the loading overlay stays up for 3.2
        // s, then IronSource is tried before Unity; the ad's close or finish callback opens the
        // main screen, and with neither ad ready it opens at once. If the device is offline at
        // that moment, the 2 s delayed launch in loadMainActivity is used.
        continueTextButton.setOnClickListener(v -> {
            // INVISIBLE rather than GONE keeps the button's space in the layout while the ad is
            // chosen.
            continueTextButton.setVisibility(View.INVISIBLE);

            if(Utils.slowConnectionDetected){
                startMainActivity();
            }else {
                showLoadingWarningLayout();
                new Handler().postDelayed(
                        () -> {
                            if (Utils.hasInternetConnection(SplashWelcomeScreen.this)) {
                                if (IronSource.isInterstitialReady()) {
                                    IronSource.showInterstitial();
                                    // The overlay is hidden only in the IronSource branch; in the
                                    // Unity branch it stays up behind the ad.
                                    hideLoadingWarningLayout();
                                } else {
                                    if (UnityAds.isReady("unityInterstitial")) {
                                        UnityAds.show(this, "unityInterstitial");
                                    } else {
                                        hideLoadingWarningLayout();
                                        startMainActivity();
                                    }
                                }
                            } else {
                                loadMainActivity();
                            }
                        },
                        3200);
            }
        });

        // This button skips every ad path and opens the main screen directly.
        tapToContinueButton.setOnClickListener(v -> startMainActivity());

        // The library must be initialised before checkIfNeedsToBeShown below reports back through
        // this activity's IGDPRCallback methods.
        GDPR.getInstance().init(this);
        gdprLayout = findViewById(R.id.custom_gdpr_layout);
        gdprLayout.setVisibility(View.GONE);
        // Lists the ad networks and sets the location check with 7000 and 10000 ms timeouts; when
        // consent is needed, this activity shows its own gdprLayout rather than a library dialog.
        gdprDialogSetup = new GDPRSetup(
                GDPRDefinitions.ADMOB,
                GDPRDefinitions.IRONSOURCE,
                GDPRDefinitions.UNITY,
                GDPRDefinitions.FAN,
                GDPRDefinitions.MOPUB)
                .withPrivacyPolicy("https://apps.example/privacy-policy/")
                .withAllowNoConsent(false)
                .withCheckRequestLocation(GDPRLocationCheck.DEFAULT_WITH_FALLBACKS)
                .withCheckRequestLocationTimeouts(7000, 10000)
                .withBottomSheet(false)
                .withForceSelection(true)
                .withShortQuestion(true)
                .withNoToolbarTheme(true)
                .withShowPaidOrFreeInfoText(false);

        GDPR.getInstance().checkIfNeedsToBeShown(this, gdprDialogSetup);
        // Sets the Audience Network data processing options to LDU, with the two numbers passed as
        // the SDK's country and state arguments.
        AdSettings.setDataProcessingOptions(new String[]{"LDU"}, 1, 1000);

    }

    /**
     * Runs once the consent state is known. It configures each ad SDK with the consent flag, then
     * either requests an interstitial and starts polling, or, once ad clicks have reached the
     * removeAds limit, goes to the main screen after a 2 s delay.
     */
    private void loadAdOnStart() {
        IronSource.init(this, getString(R.string.ironSourceAppKey), IronSource.AD_UNIT.BANNER, IronSource.AD_UNIT.INTERSTITIAL);


        // Both branches configure the same SDKs and differ only in the consent value passed: "1",
        // true and OPTED_IN when personal consent was given, and "0", false and OPTED_OUT
        // otherwise.
        if (Utils.GDPR_CONSENT_STATUS) {
            AdColonyAppOptions appOptions = new AdColonyAppOptions();
            appOptions.setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, true)
                    .setPrivacyConsentString(AdColonyAppOptions.GDPR, "1");
            appOptions.setKeepScreenOn(true);
            AdColony.configure(this, appOptions,
                    getString(R.string.AdColonyAppId),
                    getString(R.string.AdColonyZoneInterstitial),
                    getString(R.string.AdColonyZoneBanner));
            MetaData gdprMetaData = new MetaData(this);
            gdprMetaData.set("gdpr.consent", true); //consent given
            gdprMetaData.commit();
            Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, versionName); //consent given
        } else {
            AdColonyAppOptions appOptions = new AdColonyAppOptions();
            appOptions.setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, true)
                    .setPrivacyConsentString(AdColonyAppOptions.GDPR, "0");
            appOptions.setKeepScreenOn(true);
            AdColony.configure(this, appOptions,
                    getString(R.string.AdColonyAppId),
                    getString(R.string.AdColonyZoneInterstitial),
                    getString(R.string.AdColonyZoneBanner));
            MetaData gdprMetaData = new MetaData(this);
            gdprMetaData.set("gdpr.consent", false);
            gdprMetaData.commit();
            Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, versionName); //consent not given
        }

        UnityAds.initialize(this, getString(R.string.UNITYADS_APP_ID), this, false);

        if (!Utils.removeAds()) {
            initializeInterstitialAds();

            try {
                // The ad polling now decides when the continue button appears, so the 18 s
                // fallback is cancelled.
                adHandler.removeCallbacks(slowConnectionTimeOutTimer);
            }catch (Exception e){
                e.printStackTrace();
            }

            timeoutTimer = 0;
            statusTextView.setText(getString(R.string.splash_loading_text_2));

            // Trace: the first run at 3.5 s sets timeoutTimer to 1, and runs 1 to 3 only
            // reschedule, so the ready check starts at tick 4 (about 6.5 s). If IronSource is
            // ready, the button appears; otherwise it retries through tick 6 (about 8.5 s), and at
            // tick 7 (about 9.5 s) it shows the button without rescheduling. Losing the connection
            // at any tick goes to the main screen instead.
            adRunnable = () -> {
                if (Utils.hasInternetConnection(SplashWelcomeScreen.this)) {
                    ++timeoutTimer;
                    if (timeoutTimer <= 3) {
                        adHandler.postDelayed(adRunnable, 1000);
                    } else {
                        if (IronSource.isInterstitialReady()) {
                            loadingProgressBarAndText.setVisibility(View.GONE);
                            continueTextButton.setVisibility(View.VISIBLE);
                            adHandler.removeCallbacks(adRunnable);
                        } else {
                            if (timeoutTimer <= 6) {
                                adHandler.postDelayed(adRunnable, 1000);
                            } else {
                                loadingProgressBarAndText.setVisibility(View.GONE);
                                continueTextButton.setVisibility(View.VISIBLE);

                            }
                        }
                    }
                } else {
                    loadMainActivity();
                }
            };

            adHandler.postDelayed(adRunnable, 3500);

        } else {
            loadMainActivity();
        }

    }

    /**
     * Opens MainActivity 2 s later and finishes the splash; once the flag is set, later calls do
     * nothing, so only one launch is ever posted.
     */
    public void loadMainActivity() {
        if (!splashTimerStarted) {
            splashTimerStarted = true;
            new Handler().postDelayed(
                    () -> {
                        Intent intent = new Intent(SplashWelcomeScreen.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    },
                    2000);
        }
    }

    private void startMainActivity() {
        // The main screen opens once: a second caller, such as an ad's close after its click was
        // handled on resume, finds the splash finishing. The ad polling ends here too.
        if (isFinishing()) return;
        adHandler.removeCallbacks(adRunnable);
        Intent mainActIntent = new Intent(SplashWelcomeScreen.this, MainActivity.class);
        mainActIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainActIntent);
        // Stops Unity callbacks from reaching this finishing activity.
        UnityAds.removeListener(this);
        finish();
    }

    /**
     * Sends a declined consent to Unity metadata and IronSource before the load, sets the
     * listener, then starts loading; the one-second poll in loadAdOnStart reads the result through
     * isInterstitialReady.
     */
    private void initializeInterstitialAds() {
        try {
            if (!Utils.GDPR_CONSENT_STATUS) {
                MetaData metaData = new MetaData(this);
                metaData.set("gdpr.consent", false);
                metaData.commit();
                IronSource.setConsent(false);
            }

        } catch (NullPointerException | ConcurrentModificationException e) {
            e.printStackTrace();
        }

        // Only close and click act. Close opens the main screen; click raises the persisted click
        // count used by removeAds and defers the main screen until onResume.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {

            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdClosed() {
                startMainActivity();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdClicked() {
                Utils.updateAdsClickedNumber();
                adClickedLoadMainActivity = true;
            }
        });

        IronSource.loadInterstitial();
    }

    @Override
    protected void onResume() {
        super.onResume();

        IronSource.onResume(this);

        // Coming back from an ad's click target lands here, and the main screen then opens instead
        // of leaving the user on the splash.
        if (adClickedLoadMainActivity) {
            startMainActivity();
        }

    }

    @Override
    protected void onPause() {
        // Leaving the activity cancels the 18 s fallback, and onResume does not arm it again.
        try {
            adHandler.removeCallbacks(slowConnectionTimeOutTimer);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Back is ignored, so the splash can only be left through the paths that open MainActivity.
     */
    @Override
    public void onBackPressed() {
    }

    public void hideLoadingWarningLayout() {

        // The visibility check makes repeated calls harmless.
        if (progressLoaderAd.getVisibility() == View.VISIBLE) {
            progressLoaderAd.setVisibility(View.GONE);
        }

    }

    public void showLoadingWarningLayout() {

        if (progressLoaderAd.getVisibility() == View.GONE) {
            progressLoaderAd.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Called by the GDPR library when consent must be asked. When offline, it skips consent and
     * ads and opens the main screen. Otherwise it cancels the timeout and shows the custom consent
     * panel, whose buttons store the choice and continue through onConsentInfoUpdate.
     */
    @Override
    public void onConsentNeedsToBeRequested(GDPRPreperationData gdprPreperationData) {

        if (!Utils.hasInternetConnection(this)) {
            startMainActivity();
        } else {
            try {
                adHandler.removeCallbacks(slowConnectionTimeOutTimer);
            }catch (Exception e){
                e.printStackTrace();
            }
            gdprLayout.setVisibility(View.VISIBLE);

            final TextView buttonYes = gdprLayout.findViewById(R.id.gdpr_dialog_button_YES);
            final TextView buttonNo = gdprLayout.findViewById(R.id.gdpr_dialog_button_NO);
            final TextView learnMorePrivacyPolicy = gdprLayout.findViewById(R.id.gdpr_learn_more_text);

            // Stores personal consent with the location found during preparation and starts ad
            // loading; the flag set afterwards matches the value onConsentInfoUpdate already
            // derived.
            buttonYes.setOnClickListener(v -> {
                GDPRConsentState gdprConsentState = new GDPRConsentState(this, GDPRConsent.PERSONAL_CONSENT, gdprPreperationData.getLocation());
                GDPR.getInstance().setConsent(gdprConsentState);
                onConsentInfoUpdate(gdprConsentState, true);
                gdprLayout.setVisibility(View.GONE);
                Utils.GDPR_CONSENT_STATUS = true;
            });

            buttonNo.setOnClickListener(v -> {
                GDPRConsentState gdprConsentState = new GDPRConsentState(this, GDPRConsent.NON_PERSONAL_CONSENT_ONLY, gdprPreperationData.getLocation());
                GDPR.getInstance().setConsent(gdprConsentState);
                onConsentInfoUpdate(gdprConsentState, true);
                gdprLayout.setVisibility(View.GONE);
                Utils.GDPR_CONSENT_STATUS = false;

            });

            // Opens the policy link in a browser; if no app can handle it, a toast is shown and
            // the activity keeps running.
            learnMorePrivacyPolicy.setOnClickListener(v -> {
                try {

                    Uri privacyPolicyUri = Uri.parse(getString(R.string.privacy_policy_link));
                    Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW, privacyPolicyUri);
                    startActivity(privacyPolicyIntent);

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, getString(R.string.error_no_browser), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Reduces the consent to personal or not, then starts ad setup through loadAdOnStart.
     */
    @Override
    public void onConsentInfoUpdate(GDPRConsentState state, boolean usesNewEventSystem) {
        Utils.GDPR_CONSENT_STATUS = state.getConsent().isPersonalConsent();
        loadAdOnStart();
    }

    @Override
    public void onUnityAdsReady(String s) {

    }

    @Override
    public void onUnityAdsStart(String s) {

    }

    /**
     * Every finish state, whether completed, skipped or error, moves on to the main screen.
     */
    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        startMainActivity();
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

    }
}
