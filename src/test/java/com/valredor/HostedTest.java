package com.valredor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.startup.InitializationProvider;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part that Android does on a device: App Startup's provider and the media decoder
 * that knows the raw sounds. Robolectric keeps the app's static fields from test to test, where a
 * device starts a new process: tearDown clears them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {

    static void startHost() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class, context.getPackageName() + ".androidx-startup");
        for (int sound : ListIconAndSoundData.sounds) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
    }

    /** The activity that the manifest's MAIN/LAUNCHER intent names. */
    static Class<? extends Activity> launcher() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    @After
    public void newProcess() {
        Utils.mRecyclerViewItemsRingtones.clear();
        Utils.adManagerCounter = 0;
        Utils.selected_sound_position = 0;
        Utils.slowConnectionDetected = false;
        Utils.GDPR_CONSENT_STATUS = true;
        Utils.isInsideApp = false;
        MediaPlayerHelper.isMpPlaying = false;
        MediaPlayerHelper.playingPosition = -1;
        MainActivity.selectedFragment = null;
    }
}
