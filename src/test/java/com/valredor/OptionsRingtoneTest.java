/*
 * Drives the ringtone options screen through the real activity under Robolectric. Most tests start
 * MainActivity and open the options for one list row through that row's options button. They then
 * click views and idle the main looper before checking fragments, titles, the preview player's
 * shadow, the media and contact rows kept by DeviceProvider, and the toasts and dialogs shown.
 * Sound names are tied to list positions here (0 is Creaking Door, 1 Ghost Whisper, 2 Evil Laugh),
 * so reordering the list breaks several tests at once.
 */
package com.valredor;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OptionsRingtoneTest extends HostedTest {

    /**
     * Starts a fresh MainActivity and clicks the options button inside the ringtone row at
     * position; every test here except the favorites one reaches the options screen this way.
     */
    static MainActivity openOptions(int position) {
        MainActivity main = startMain();
        click(row(main, R.id.recycler_view_ringtones, position), R.id.options_button);
        return main;
    }

    @Test
    public void toolbarArrowReturnsToTheRingtoneListAfterAFreshStart() {
        MainActivity main = openOptions(2);
        assertTrue(shown(main) instanceof FragmentOptionsRingtone);
        assertEquals("Evil Laugh", ((TextView) main.findViewById(R.id.titleMainActivity)).getText().toString());
        assertTrue("the toolbar shows only titleMainActivity", TextUtils.isEmpty(main.toolbar.getTitle()));
        // After the arrow the title must go back to app_name, so leaving the options screen has to
        // restore the title it replaced.
        clickToolbarArrow(main.toolbar);
        assertTrue(shown(main) instanceof FragmentRingtones);
        assertEquals(main.getString(R.string.app_name), ((TextView) main.findViewById(R.id.titleMainActivity)).getText().toString());
    }

    @Test
    public void toolbarArrowReturnsToFavoritesWhenOpenedFromThereAndTheDrawerToggleComesBack() {
        MainActivity main = startMain();
        // Stores Ghost Whisper (position 1) as the only favorite before switching tabs, so row 0
        // of the favorites list is that sound.
        new FavoritesDataSaver().addToFavorite(main, (AdapterListItemData) Utils.mRecyclerViewItemsRingtones.get(1));
        main.findViewById(R.id.bottom_navigation_favorites).performClick();
        // The idle gives the tab switch time to run before the favorites row is looked up.
        idle(10);
        click(row(main, R.id.recycler_view_favorites, 0), R.id.options_button);
        assertEquals("Ghost Whisper", ((TextView) main.findViewById(R.id.titleMainActivity)).getText().toString());
        clickToolbarArrow(main.toolbar);
        assertTrue(shown(main) instanceof FragmentFavorites);
        // The one-element array lets the anonymous listener write the latest drawer state back to
        // the test.
        int[] drawerState = {DrawerLayout.STATE_IDLE};
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override public void onDrawerStateChanged(int newState) { drawerState[0] = newState; }
        });
        // A second arrow click, now on the favorites screen, must open the navigation drawer
        // rather than go back; STATE_SETTLING shows the drawer started to move.
        clickToolbarArrow(main.toolbar);
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);
    }

    @Test
    public void previewShowsTheTotalTimePlaysRewindsForwardsSeeksAndStops() {
        MainActivity main = openOptions(0);
        FragmentOptionsRingtone options = (FragmentOptionsRingtone) shown(main);
        SeekBar seekBar = main.findViewById(R.id.options_ringtone_seek_bar);
        // The total time is shown before anything plays: 0:03 for this three-second sound.
        assertEquals("0:03", ((TextView) main.findViewById(R.id.total_time_text)).getText().toString());
        // Releasing the seek bar before playback has started must leave its progress at 0.
        options.onStopTrackingTouch(seekBar);
        assertEquals(0, seekBar.getProgress());

        main.findViewById(R.id.options_ringtone_play_pause_button).performClick();
        // After 1200 ms of playback the max is set to the 3000 ms duration, and the current time
        // reads 0:01 because 1.2 s truncates to one whole second.
        idle(1200);
        assertEquals(3000, seekBar.getMax());
        assertEquals("0:01", ((TextView) main.findViewById(R.id.current_time_text)).getText().toString());
        // Rewind from about 1.2 s lands on 0 and forward from there lands on 3000, the two ends of
        // the sound, as the shadow player's pending seeks show.
        main.findViewById(R.id.rewind_button).performClick();
        assertEquals(0, shadowOf(options.mpPlayer).getPendingSeek());
        main.findViewById(R.id.forward_button).performClick();
        assertEquals(3000, shadowOf(options.mpPlayer).getPendingSeek());
        // Calling setProgress from code does not fire onStopTrackingTouch, so the test calls it by
        // hand to make the fragment seek to 1500.
        seekBar.setProgress(1500);
        options.onStopTrackingTouch(seekBar);
        assertEquals(1500, shadowOf(options.mpPlayer).getPendingSeek());

        // A second press on play/pause stops the preview and resets the current time to 0:00.
        main.findViewById(R.id.options_ringtone_play_pause_button).performClick();
        assertFalse(options.isPlayerPlaying);
        assertEquals("0:00", ((TextView) main.findViewById(R.id.current_time_text)).getText().toString());
    }

    @Test
    public void leavingByTheBottomNavigationStopsThePreview() {
        MainActivity main = openOptions(0);
        FragmentOptionsRingtone options = (FragmentOptionsRingtone) shown(main);
        main.findViewById(R.id.options_ringtone_play_pause_button).performClick();
        // Switching to the informations tab must stop playback and release the player, which the
        // shadow reports as END.
        main.findViewById(R.id.bottom_navigation_informations).performClick();
        idle(10);
        assertFalse(options.isPlayerPlaying);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(options.mpPlayer).getState());
    }

    @Test
    public void setAsRingtoneNotificationAndAlarmSavesTheSoundMakesItTheDefaultAndShowsAnAd() {
        // Records the rows the app inserts under their Uri in device.rows, so the test can read
        // back what was saved.
        DeviceProvider device = DeviceProvider.register("media", "0@media");
        MainActivity main = openOptions(2);
        int[] layouts = {R.id.set_ringtone_layout, R.id.set_notification_layout, R.id.set_alarm_layout};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        int[] toasts = {R.string.success_set_ringtone, R.string.success_set_notification, R.string.success_set_alarm};
        // Each pass clicks one target and checks three effects: the system default for that type
        // points at a media row named after the sound, a 24044-byte copy sits in the cache dir
        // under the Uri's last segment, and the toast joins the file name with the success text.
        for (int i = 0; i < layouts.length; i++) {
            main.findViewById(layouts[i]).performClick();
            Uri sound = RingtoneManager.getActualDefaultRingtoneUri(main, types[i]);
            assertEquals("Evil Laugh.mp3", device.rows.get(sound).getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            assertEquals(24044, new File(main.getCacheDir(), sound.getLastPathSegment()).length());
            assertEquals("Evil Laugh.mp3 " + main.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
        // The loader layout is left visible after the three sets; this is what the test checks for
        // the ad step.
        assertEquals(View.VISIBLE, main.findViewById(R.id.loader_layout_main_activity).getVisibility());
    }

    @Test
    public void withoutWriteSettingsADialogLeadsToTheSystemPage() {
        MainActivity main = openOptions(0);
        AppOpsManager appOps = (AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED for OP_WRITE_SETTINGS makes the write-settings permission read as not
        // granted, so setting a ringtone shows the dialog instead.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ERRORED);
        main.findViewById(R.id.set_ringtone_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // The intent targets this app's own settings page through a package: Uri.
        assertEquals("package:com.valredor", settings.getDataString());
    }

    @Test
    public void grantedStoragePermissionResumesSettingTheRingtone() {
        DeviceProvider device = DeviceProvider.register("media", "0@media");
        MainActivity main = openOptions(0);
        // Calls the activity's permission result directly with CODE_RINGTONE and a grant, as the
        // system would after the prompt; this alone must finish setting the ringtone for the open
        // sound at position 0.
        main.onRequestPermissionsResult(FragmentOptionsRingtone.CODE_RINGTONE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The first stored row is taken as the sound that was saved.
        Uri saved = device.rows.keySet().iterator().next();
        assertEquals("Creaking Door.mp3", device.rows.get(saved).getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals(saved, RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void pickedContactGetsTheSoundAsItsRingtone() {
        // Also registers the contacts authority, so the contact row and the CUSTOM_RINGTONE
        // written to it are kept in device.rows.
        DeviceProvider device = DeviceProvider.register("media", "0@media", ContactsContract.AUTHORITY);
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        ContentValues alice = new ContentValues();
        alice.put(ContactsContract.Contacts._ID, "7");
        alice.put(ContactsContract.Contacts.DISPLAY_NAME, "Alice");
        alice.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, 1);
        device.rows.put(contact, alice);
        // Both contact permissions are granted up front, so the click must lead straight to the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        MainActivity main = openOptions(1);

        main.findViewById(R.id.set_contact_layout).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // Feeds the picker's result back as RESULT_OK with the contact Uri, as if the user had
        // chosen Alice.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contact));
        idle(10);

        // The contact's CUSTOM_RINGTONE holds the Uri string of the media row saved for the sound.
        Uri ringtone = Uri.parse(device.rows.get(contact).getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals("Ghost Whisper.mp3", device.rows.get(ringtone).getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("Ghost Whisper set as ringtone of Alice", ShadowToast.getTextOfLatestToast());
    }
}
