/*
 * Application subclass holding process-wide state shared by the activities: ad flags, counters and
 * the prebuilt ringtone list. onCreate stores the application context that the static helpers
 * depend on, so updateAdsClickedNumber, numberOfAdClicks, removeAds and
 * isUserFromBlacklistedLocale need it to have run first. The ad-click count is kept in the
 * clickCounter preferences and read again on every removeAds check, which turns ads off from 12
 * clicks on. shouldShowInterstitial allows an interstitial only when adManagerCounter equals 14,
 * 28 or 50.
 */
package com.valredor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.google.android.gms.common.util.ArrayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Utils extends Application {

    /**
     * Filled once in onCreate with one AdapterListItemData per sound.
     */
    public static List<Object> mRecyclerViewItemsRingtones = new ArrayList<>();

    static {

        // Runs once when the class loads, before any activity inflates vector drawables.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private static Utils instance;
    private static Context context;
    public static boolean isInsideApp;
    /**
     * Source of row ids, post-incremented for each item so the ids run 0, 1, 2 and so on.
     */
    private int listRowIdRingtones;
    public static int rvScrollPosition, adManagerCounter;
    public static int selected_sound_position;
    public static int numberOfAdClicks = 0;
    public static int[] adManagerCounterDefault = new int[]{14, 28, 50};
    public static boolean slowConnectionDetected = false;
    public static boolean nativeAdsAdMobFailedToLoad = false;
    public static boolean GDPR_CONSENT_STATUS = false;
    public static boolean isFromSecondTierAdCountry = false;


    int spaceBetweenNativeAds;

    public static Utils getInstance() {
        return instance;
    }


    /**
     * True if either the mobile or the Wi-Fi network is connected or connecting; other transports,
     * and a missing ConnectivityManager, count as offline.
     */
    public static boolean hasInternetConnection(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = null;
        NetworkInfo wifi = null;
        if (cm != null) {
            mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }

        return (mobile != null && mobile.isConnectedOrConnecting()) ||
                (wifi != null && wifi.isConnectedOrConnecting());
    }

    /**
     * Formats milliseconds as h:m:ss, leaving out the hours when zero and padding only the
     * seconds. For example, 3725000 gives 1 h, a remainder of 125000, then 2 min and 5 s, so the
     * result is "1:2:05"; 65000 gives "1:05".
     */
    public static String formatDuration(long duration) {

        int hours = (int) (duration / (3600 * 1000));
        int remainingInMillis = (int) (duration % (3600 * 1000));

        int minutes = remainingInMillis / (60 * 1000);
        remainingInMillis = remainingInMillis % (60 * 1000);

        int seconds = remainingInMillis / 1000;

        String timeString = "";
        String secondsString = "";
        if (hours > 0) {
            timeString = hours + ":";
        }
        timeString += minutes + ":";
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        timeString += secondsString;

        return timeString;
    }

    public static Context getAppContext() {
        return context;
    }

    public List<Object> getRingtoneRecyclerViewItems() {
        return mRecyclerViewItemsRingtones;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static void updateAdsClickedNumber() {

        // Counts in memory and writes the total to clickCounter with apply, which saves in the
        // background.
        ++numberOfAdClicks;
        SharedPreferences sp = context.getSharedPreferences("clickCounter", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("clickCounter", numberOfAdClicks);
        editor.apply();
    }

    public static boolean removeAds() {

        // Reads the stored count fresh, so clicks from earlier sessions count too.
        return numberOfAdClicks() >= 12;
    }

    public static int numberOfAdClicks() {

        SharedPreferences sp = context.getSharedPreferences("clickCounter", MODE_PRIVATE);
        numberOfAdClicks = sp.getInt("clickCounter", 0);

        return numberOfAdClicks;
    }

    public static boolean shouldShowInterstitial() {
        boolean allowInterstitialAd = false;

        if (ArrayUtils.contains(adManagerCounterDefault, adManagerCounter)) {
            allowInterstitialAd = true;
        }

        return allowInterstitialAd;
    }

    public static void LogDebugEvent(String message) {

        Log.e("DEBUG_EVENT_LOG", message);

    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();

        context = getApplicationContext();

        // Must run after context is set just above, because the lookup goes through getAppContext.
        isFromSecondTierAdCountry = isUserFromBlacklistedLocale();

        rvScrollPosition = 0;
        final String[] soundNames = getAppContext().getResources().getStringArray(R.array.sound_names);
        final String[] soundDurations = getAppContext().getResources().getStringArray(R.array.sound_durations);

        // Index i pairs each sound with the same position in the name and duration arrays, so
        // those arrays need at least as many entries as ListIconAndSoundData.sounds.
        for (int i = 0; i < ListIconAndSoundData.sounds.length; i++) {
            AdapterListItemData item = new AdapterListItemData(listRowIdRingtones++, ListIconAndSoundData.thumbnailsNormal[i], ListIconAndSoundData.thumbnailsPlaying[i], ListIconAndSoundData.sounds[i], soundNames[i], soundDurations[i],false);
            mRecyclerViewItemsRingtones.add(item);
        }
    }

    public static boolean isUserFromBlacklistedLocale() {
        String[] sl_countries = new String[]{"RS", "IN", "ID", "PK", "BD", "AF", "LK"};
        TelephonyManager tm = (TelephonyManager) getAppContext().getSystemService(TELEPHONY_SERVICE);

        Log.e("IS_FROM_CL", "" + Arrays.asList(sl_countries).contains(tm.getSimCountryIso().toUpperCase()));
        // The SIM country code is upper-cased, so a lowercase ISO value still matches the fixed
        // list.
        return Arrays.asList(sl_countries).contains(tm.getSimCountryIso().toUpperCase());
    }
}
