/*
 * Checks Utils helpers directly: duration formatting, which counter values make an interstitial
 * due, and what counts as an internet connection, plus the ad adapter registration done when the
 * host starts.
 */
package com.valredor;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.unity3d.mediation.adcolonyadapter.AdColonyAdapterFactory;
import com.unity3d.mediation.mediationadapter.MediationAdaptersManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UtilsTest extends HostedTest {

    @Test
    public void appStartupRegistersTheAdColonyAdapter() {
        startHost();
        // Looks up the registry by the factory's adapter info and expects a factory instance
        // stored under that key.
        assertTrue(MediationAdaptersManager.REGISTERED_AD_NETWORKS.get(AdColonyAdapterFactory.getAdapterInfo()) instanceof AdColonyAdapterFactory);
    }

    @Test
    public void millisecondsShowAsHoursOnlyWhenNeededAndPaddedSeconds() {
        assertEquals("0:05", Utils.formatDuration(5000));
        assertEquals("1:05", Utils.formatDuration(65000));
        assertEquals("10:00", Utils.formatDuration(600000));
        // 3725000 ms is 1 h 2 min 5 s; hours appear only when nonzero, minutes are not padded, and
        // seconds get two digits in every case here.
        assertEquals("1:2:05", Utils.formatDuration(3725000));
    }

    @Test
    public void interstitialIsDueOnlyAtFourteenTwentyEightAndFifty() {
        int[] due = {14, 28, 50};
        // Sweeping 0 to 60 means any extra due value in that range fails the test, not only a
        // missing one of the three.
        for (int counter = 0; counter <= 60; counter++) {
            Utils.adManagerCounter = counter;
            assertEquals(counter == due[0] || counter == due[1] || counter == due[2], Utils.shouldShowInterstitial());
        }
    }

    @Test
    public void internetConnectionIsMobileOrWifi() {
        assertTrue(Utils.hasInternetConnection(RuntimeEnvironment.getApplication()));
        goOffline();
        assertFalse(Utils.hasInternetConnection(RuntimeEnvironment.getApplication()));
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A Wi-Fi network that is only CONNECTING, but marked available, already counts as a
        // connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertTrue(Utils.hasInternetConnection(RuntimeEnvironment.getApplication()));
    }
}
