package com.valredor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsent;
import com.michaelflisar.gdprdialog.GDPRConsentState;
import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;

/**
 * Help screen that shows the app version, a shortcut to sound settings and the GDPR consent
 * controls. It is also the GDPR callback, so consent changes update the status text.
 */
public class InformationsHelp extends AppCompatActivity implements GDPR.IGDPRCallback {
    private String versionName;
    TextView personalizeYourExperience;
    GDPRConsentState consentState;
    boolean isInEEA = false;
    RelativeLayout gdprLayout;
    Button gdprButton;
    TextView gdprStatusText;
    private Switch gdprSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.informations_help);

        // Initialize the GDPR lib details
        GDPR.getInstance().init(this);

        // SharedPreferences holding the state of the GDPR switch
        SharedPreferences.Editor editor = getSharedPreferences("gdprPrefs", Context.MODE_PRIVATE).edit();
        // The file name and the key inside it are both "gdprPrefs". With no stored value the
        // switch starts checked.
        SharedPreferences prefs = getSharedPreferences("gdprPrefs", Context.MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar_information_help);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        if (toolbar != null) {
            toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.outline_arrow_back_ios_24));
            toolbar.setNavigationOnClickListener(v -> {
                Intent mainIntent = new Intent(InformationsHelp.this, MainActivity.class);
                // These flags bring an existing MainActivity to the front instead of stacking a
                // new one. finish() then removes this screen so Back cannot return to it.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mainIntent);
                finish();
            });
        }

        //Show the current version name (like 1.0.0) of the app
        TextView textViewVersion = findViewById(R.id.help_text_app_version_version);
        try {
            // This reads versionName. If the lookup fails, versionName stays null and the TextView
            // shows empty text.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        textViewVersion.setText(versionName);

        // Custom GDPR layout -> responsible for handling user consent details
         gdprLayout =  findViewById(R.id.custom_gdpr_layout);

        //Open Sound settings directly by using intent action
        Button openSoundSettingsButton = findViewById(R.id.help_button_sound_settings);
        openSoundSettingsButton.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
                // The broad catch also covers ActivityNotFoundException when nothing handles the
                // sound settings action.
                startActivityForResult(intent, 0);
            } catch (Exception e) {
                Toast.makeText(InformationsHelp.this, getString(R.string.error_no_app_found_to_handle_intent_informations_help), Toast.LENGTH_SHORT).show();
            }
        });

        // Button and switches responsible for showing current GDPR consent status to the user and handling the type of Ads
        gdprButton = findViewById(R.id.informations_help_gdpr_dialog_button);
        gdprStatusText = findViewById(R.id.informations_help_gdpr_status_text);
        personalizeYourExperience = findViewById(R.id.help_text_data_personalized_ads);
        // These views stay hidden unless the consent location below is IN_EAA_OR_UNKNOWN.
        personalizeYourExperience.setVisibility(View.GONE);
        gdprButton.setVisibility(View.GONE);
        gdprStatusText.setVisibility(View.GONE);
        gdprButton.setOnClickListener(v -> {});

        gdprSwitch = findViewById(R.id.gdpr_switch);
        // The switch is hidden, but its listener below still persists the value and updates
        // Utils.GDPR_CONSENT_STATUS.
        gdprSwitch.setVisibility(View.GONE);
        //Save the status of the swich to the preferences
        gdprSwitch.setChecked(prefs.getBoolean("gdprPrefs",true));
        // Each toggle is written with apply(), which saves asynchronously, and is mirrored into
        // the shared status flag.
        gdprSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            editor.putBoolean("gdprPrefs", isChecked);
            editor.apply();
            Utils.GDPR_CONSENT_STATUS = isChecked;
        });

        // Perform initial GDPR consent check -> get the status of personal information (Personal or Non Personal Ads)
        consentState = GDPR.getInstance().getConsentState();
        // Consent is matched by enum name. Any value other than the two named ones falls to the
        // else branch, where only a personal consent counts, as on the splash screen.
        if (consentState.getConsent().toString().equals("PERSONAL_CONSENT")) {
            Utils.GDPR_CONSENT_STATUS = true;
            gdprStatusText.setText(R.string.gdpr_consent_granted_true);
        }
        // If consent not given -> personal data will not be allowed
        else if (consentState.getConsent().toString().equals("NON_PERSONAL_CONSENT_ONLY")) {
            Utils.GDPR_CONSENT_STATUS = false;
            gdprStatusText.setText(R.string.gdpr_consent_granted_false);
        } else {
            Utils.GDPR_CONSENT_STATUS = consentState.getConsent().isPersonalConsent();
            gdprStatusText.setText(R.string.gdpr_consent_granted_null);
        }

        // If inside the EU (or unknown) the GDPR button and status are shown
        if (consentState.getLocation().toString().equals("IN_EAA_OR_UNKNOWN")){
            gdprButton.setVisibility(View.VISIBLE);
            personalizeYourExperience.setVisibility(View.VISIBLE);
            gdprStatusText.setVisibility(View.VISIBLE);
        }

        gdprButton.setOnClickListener(v -> {
            //Show custom GDPR consent layout
            gdprLayout.setVisibility(View.VISIBLE);
        });
        // Two Buttons for allowing or disabling personalisation of ads with relative text to educate
        TextView button_yes = gdprLayout.findViewById(R.id.gdpr_dialog_button_YES);
        TextView button_no = gdprLayout.findViewById(R.id.gdpr_dialog_button_NO);
        TextView learnMoreLink = gdprLayout.findViewById(R.id.gdpr_learn_more_text);

        button_yes.setOnClickListener(v -> {
            //Consent for personal data allowed
            consentState = new GDPRConsentState(InformationsHelp.this, GDPRConsent.PERSONAL_CONSENT, consentState.getLocation());
            GDPR.getInstance().setConsent(consentState);
            // Calling the callback directly refreshes the status text at once, without waiting for
            // the library.
            onConsentInfoUpdate(consentState, true);
            //Make the Layout invisible again
            gdprLayout.setVisibility(View.GONE);
            Utils.GDPR_CONSENT_STATUS = true;
        });
        button_no.setOnClickListener(v -> {
            //Consent for personal data not allowed
            consentState = new GDPRConsentState(InformationsHelp.this, GDPRConsent.NON_PERSONAL_CONSENT_ONLY, consentState.getLocation());
            GDPR.getInstance().setConsent(consentState);
            onConsentInfoUpdate(consentState, true);
            //Make the Layout invisible again
            gdprLayout.setVisibility(View.GONE);
            Utils.GDPR_CONSENT_STATUS = false;
        });
        // Set Explanation link for learning more details about Personalized Ads
        learnMoreLink.setOnClickListener(v -> {
            //Open the privacy policy in the browser
            try {
                // The link comes from a string resource. Only ActivityNotFoundException is
                // handled, when no app can view the URI.
                Uri uri = Uri.parse(getString(R.string.privacy_policy_link));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                Toast.makeText(InformationsHelp.this, getString(R.string.error_no_browser), Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this screen first. MainActivity is then brought forward
        // with the same flags as the toolbar arrow.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_information_activities, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.rate:
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                return true;
            case R.id.share:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Free amazing app!");
                String appName = getString(R.string.app_name);
                intent.putExtra(Intent.EXTRA_TEXT, "Hey, I have been using " + appName + " and I love it. You should check it out. It's free on GooglePlay store " + "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_via_text)));
                return true;
            case R.id.moreapps:
                try {
                    // developer_name is used as the publisher search term. The fallback opens the
                    // web developer page with the same name.
                    startActivity(
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://search?q=pub:"
                                            + getString(R.string.developer_name))));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/developer?id="
                                    + getString(R.string.developer_name))));
                }
                return true;
            default:
                // Unmatched items are still reported as consumed.
                return true;
        }
    }


    /**
     * When the library asks for consent, the custom layout is shown in place of a library dialog.
     */
    @Override
    public void onConsentNeedsToBeRequested(GDPRPreperationData data) {
        //Show custom GDPR consent layout
        gdprLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onConsentInfoUpdate(GDPRConsentState consentStatee, boolean isNeeded) {
        // The branches below set the same value for the two named consents; the else branch
        // keeps it.
        Utils.GDPR_CONSENT_STATUS = consentStatee.getConsent().isPersonalConsent();
        if (consentStatee.getConsent().toString().equals("PERSONAL_CONSENT")) {
            Utils.GDPR_CONSENT_STATUS = true;
            gdprStatusText.setText(R.string.gdpr_consent_granted_true);
        }
        else if (consentStatee.getConsent().toString().equals("NON_PERSONAL_CONSENT_ONLY")) {
            Utils.GDPR_CONSENT_STATUS = false;
            gdprStatusText.setText(R.string.gdpr_consent_granted_false);
        } else {
            Utils.GDPR_CONSENT_STATUS = consentStatee.getConsent().isPersonalConsent();
            gdprStatusText.setText(R.string.gdpr_consent_granted_null);
        }
    }
}
