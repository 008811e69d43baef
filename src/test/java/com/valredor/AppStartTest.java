/*
 * Checks the app's start-up state: the Application class, one list item per raw sound matching the
 * name and duration arrays, and a launcher activity that shows the consent layout.
 */
package com.valredor;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends HostedTest {

    @Test
    public void appStartsFromItsManifestWithOneRowPerSoundAndAsksForConsent() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Utils);
        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.sound_names);
        String[] durations = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.sound_durations);
        // Calling getRingtoneRecyclerViewItems fills Utils.mRecyclerViewItemsRingtones, which the
        // loop then reads by index. Each index i must match sounds[i], names[i] and durations[i].
        assertEquals(ListIconAndSoundData.sounds.length, Utils.getInstance().getRingtoneRecyclerViewItems().size());
        for (int i = 0; i < names.length; i++) {
            AdapterListItemData item = (AdapterListItemData) Utils.mRecyclerViewItemsRingtones.get(i);
            assertEquals(i, item.getSoundId());
            assertEquals(ListIconAndSoundData.sounds[i], item.getSoundFile());
            assertEquals(names[i], item.getSoundName());
            assertEquals(durations[i], item.getSoundDuration());
        }

        // The host has to be set up before the launcher starts, so that App Startup's provider and
        // the media entries exist.
        startHost();
        Activity launcher = Robolectric.buildActivity(launcher()).setup().get();
        assertTrue(launcher instanceof SplashWelcomeScreen);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.custom_gdpr_layout).getVisibility());
    }
}
