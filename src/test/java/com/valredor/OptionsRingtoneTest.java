package com.valredor;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OptionsRingtoneTest extends HostedTest {

    static MainActivity openOptions(int position) {
        MainActivity main = startMain();
        click(row(main, R.id.recycler_view_ringtones, position), R.id.options_button);
        return main;
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static void clickToolbarArrow(MainActivity main) {
        for (int i = 0; i < main.toolbar.getChildCount(); i++) {
            if (main.toolbar.getChildAt(i) instanceof ImageButton) main.toolbar.getChildAt(i).performClick();
        }
        idle(10);
    }

    @Test
    public void toolbarArrowReturnsToTheRingtoneListAfterAFreshStart() {
        MainActivity main = openOptions(2);
        assertTrue(shown(main) instanceof FragmentOptionsRingtone);
        assertEquals("Evil Laugh", ((TextView) main.findViewById(R.id.titleMainActivity)).getText().toString());
        clickToolbarArrow(main);
        assertTrue(shown(main) instanceof FragmentRingtones);
        assertEquals(main.getString(R.string.app_name), ((TextView) main.findViewById(R.id.titleMainActivity)).getText().toString());
    }

    @Test
    public void grantedStoragePermissionResumesSettingTheRingtone() {
        DeviceProvider device = DeviceProvider.register("media", "0@media");
        MainActivity main = openOptions(0);
        main.onRequestPermissionsResult(FragmentOptionsRingtone.CODE_RINGTONE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Uri saved = device.rows.keySet().iterator().next();
        assertEquals("Creaking Door", device.rows.get(saved).getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals(saved, RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void pickedContactGetsTheSoundAsItsRingtone() {
        DeviceProvider device = DeviceProvider.register("media", "0@media", ContactsContract.AUTHORITY);
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        ContentValues alice = new ContentValues();
        alice.put(ContactsContract.Contacts._ID, "7");
        alice.put(ContactsContract.Contacts.DISPLAY_NAME, "Alice");
        alice.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, 1);
        device.rows.put(contact, alice);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        MainActivity main = openOptions(1);

        main.findViewById(R.id.set_contact_layout).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contact));
        idle(10);

        Uri ringtone = Uri.parse(device.rows.get(contact).getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals("Ghost Whisper.mp3", device.rows.get(ringtone).getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("Ghost Whisper set as ringtone of Alice", ShadowToast.getTextOfLatestToast());
    }
}
