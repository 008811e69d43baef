/*
 * Copies a raw app sound into shared media storage and makes it the device's default ringtone,
 * notification or alarm sound, or prepares it for a contact and opens the contact picker. From
 * Android Q on, SetAsRingtone looks up an existing entry in the Ringtones directory through
 * checkIfFileExists, then updates that entry or inserts a new one and streams the resource into
 * it. Earlier versions write a file into a folder on external storage and register it by path.
 * Both branches end in setRingtoneValues, which applies the URI, shows a toast and calls
 * ShowRingtoneSetAd. The ad and picker calls cast the context to MainActivity, so the context must
 * be one.
 */
package com.valredor;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

public class SetAsManager {

    private final Context context;
    private File ringtoneSoundFile;
    /**
     * Folder for copied sounds before Android Q, under the external storage root.
     */
    private final File ringtoneFolderPath = new File(Environment.getExternalStorageDirectory() + "/BeautifulRingtones/Ringtones");
    /**
     * Folder for contact sounds before Android Q, under the public Downloads directory.
     */
    private final File contactRingtoneFolderPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/BeautifulRingtones/Contact");
    /**
     * Static, so it keeps the last contact file across instances; only the pre-Q branch of
     * setAsContactRingtone sets it.
     */
    public static File contactRingtoneSoundFile;
    public static ContentValues contactValues;
    /**
     * Shared with checkIfFileExists, which stores its result here as well as returning it;
     * SetAsRingtone then overwrites it with the insert result when no entry exists.
     */
    Uri fileUri;

    public SetAsManager(Context context) {
        this.context = context;
    }

    /**
     * Reports whether the app may change system settings, which the setActualDefaultRingtoneUri
     * calls below write to.
     */
    public static boolean hasWriteSettingsPermission(Context context) {
        return Settings.System.canWrite(context);
    }

    /**
     * fileName serves as title, display name and file name. An unknown ringtoneType sets no IS_
     * flag, and setRingtoneValues then skips to the ad without a toast.
     */
    public void SetAsRingtone(String fileName, int fileRawId, String ringtoneType) {
        String[] projection;
        String selection;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, fileName);
        // The MIME type is fixed at audio/mp3 whatever the resource holds.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        switch (ringtoneType) {
            case "TYPE_NOTIFICATION":
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                break;
            case "TYPE_ALARM":
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                break;
            case "TYPE_RINGTONE":
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                break;
        }
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Places the entry in the shared Ringtones directory, which the lookup below matches
            // against.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
            projection = new String[]{MediaStore.MediaColumns._ID};
            // The stored relative path ends with a separator, hence the trailing one here. The
            // name is escaped so quotes can't break the query: Rain's.mp3 becomes 'Rain''s.mp3'.
            selection = MediaStore.Files.FileColumns.RELATIVE_PATH + "='" + Environment.DIRECTORY_RINGTONES + File.separator + "' AND " + MediaStore.MediaColumns.DISPLAY_NAME + "=" + DatabaseUtils.sqlEscapeString(fileName);
            fileUri = checkIfFileExists(context, projection, selection);
            // An existing entry is only updated and applied; its audio is not copied again.
            if (fileUri != null) {
                context.getContentResolver().update(fileUri, values, null, null);
                setRingtoneValues(fileName, ringtoneType, fileUri);
            } else {
                // If insert returns null, the null check in the catch skips the delete.
                fileUri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                try {
                    // The entry is updated and applied only once the sound is copied in full
                    try (InputStream inputStream = context.getResources().openRawResource(fileRawId);
                         OutputStream outputStream = context.getContentResolver().openOutputStream(fileUri)) {
                        int len;
                        // read returns -1 at end of stream, so the loop stops there.
                        byte[] buff = new byte[1024];
                        while ((len = inputStream.read(buff)) > 0) {
                            outputStream.write(buff, 0, len);
                        }
                    }
                    context.getContentResolver().update(fileUri, values, null, null);
                    setRingtoneValues(fileName, ringtoneType, fileUri);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed insert or copy leaves no entry behind, so a later try copies again.
                    if (fileUri != null) context.getContentResolver().delete(fileUri, null, null);
                    Toast.makeText(context, context.getString(R.string.error_failed_to_set), Toast.LENGTH_SHORT).show();
                }
            }
        }else {
            // Before Q the file lives at a plain path and is registered in MediaStore through its
            // DATA column.
            ringtoneSoundFile = new File(ringtoneFolderPath, fileName);
            ringtoneFolderPath.mkdirs();

            // A file of the same name is deleted together with its media row, so the copy and
            // insert below start fresh instead of duplicating the row.
            if (ringtoneSoundFile.exists()) {
                try {
                    context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneSoundFile.getAbsolutePath()});
                    ringtoneSoundFile.delete();
                    ringtoneSoundFile = new File(ringtoneFolderPath, fileName);
                } catch (IllegalArgumentException | NullPointerException e) {
                    Toast.makeText(context, context.getString(R.string.error_failed_to_set), Toast.LENGTH_SHORT).show();
                    // After a failed delete the whole folder is removed, and the copy below still
                    // runs.
                    deleteRecursive(ringtoneFolderPath);
                }
            }
            try {
                // The file is registered and applied only once the sound is copied in full
                try (InputStream inputStream = context.getResources().openRawResource(fileRawId);
                     FileOutputStream fileOutputStream = new FileOutputStream(ringtoneSoundFile.getPath())) {
                    byte[] buff = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buff)) > 0) {
                        fileOutputStream.write(buff, 0, len);
                    }
                }
                values.put(MediaStore.MediaColumns.DATA, ringtoneSoundFile.getAbsolutePath());
                // The content URI is chosen by path, and insert uses it as the table for the new
                // row.
                Uri ringtoneApiUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneSoundFile.getAbsolutePath());
                // requireNonNull throws if no content URI exists for the path or insert gives
                // none, and that lands in the catch below.
                setRingtoneValues(fileName, ringtoneType, Objects.requireNonNull(context.getContentResolver().insert(Objects.requireNonNull(ringtoneApiUri), values)));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, context.getString(R.string.error_failed_to_set), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the URI of the first matching row's _ID, or null when the query gives no cursor or
     * no rows. The cursor is closed on both paths, and the found URI is also stored in fileUri.
     */
    public Uri checkIfFileExists(Context context, String[] projection, String selection) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                int idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
                long existingId = cursor.getLong(idColumnIndex);
                fileUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, existingId);
                cursor.close();
                return fileUri;
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Deletes depth-first, children before their directory, because a directory must be empty
     * before delete succeeds. listFiles returns null on an I/O error, and requireNonNull then
     * throws. Results of delete are ignored.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : Objects.requireNonNull(fileOrDirectory.listFiles()))
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Maps the type string to the matching RingtoneManager constant. Any exception from the
     * settings write ends in the failure toast and skips the ad, because ShowRingtoneSetAd runs
     * only after the switch completes.
     */
    public void setRingtoneValues(String fileName, String ringtoneType, Uri uri) {
        try {
            switch (ringtoneType) {
                case "TYPE_RINGTONE":
                    RingtoneManager.setActualDefaultRingtoneUri(
                            context,
                            RingtoneManager.TYPE_RINGTONE,
                            uri
                    );
                    Toast.makeText(context, fileName + " " + context.getString(R.string.success_set_ringtone), Toast.LENGTH_SHORT).show();
                    break;
                case "TYPE_NOTIFICATION":
                    RingtoneManager.setActualDefaultRingtoneUri(
                            context,
                            RingtoneManager.TYPE_NOTIFICATION,
                            uri
                    );
                    Toast.makeText(context, fileName + " " + context.getString(R.string.success_set_notification), Toast.LENGTH_SHORT).show();
                    break;
                case "TYPE_ALARM":
                    RingtoneManager.setActualDefaultRingtoneUri(
                            context,
                            RingtoneManager.TYPE_ALARM,
                            uri
                    );
                    Toast.makeText(context, fileName + " " + context.getString(R.string.success_set_alarm), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            // Runs for the default case too, so an unknown type shows the ad without setting
            // anything.
            ShowRingtoneSetAd();
        } catch (OutOfMemoryError e) {
            Toast.makeText(context, context.getString(R.string.error_out_of_memory), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.error_failed_to_set), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The cast throws if the context is not a MainActivity; called from setRingtoneValues, that
     * ends in its failure toast.
     */
    public void ShowRingtoneSetAd(){
        ((MainActivity)context).AdManagerShowAdRingtoneSet();
    }

    /**
     * Before Q, the sound is copied once into the contact folder and reused on later calls. Every
     * successful path starts the contact picker with CODE_SET_CONTACT_RESULT.
     */
    public void setAsContactRingtone(String fileName, int fileRawId) {
        // From Q on, only the picker opens with CODE_SET_CONTACT_RESULT; nothing is copied here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
            ((MainActivity) context).startActivityForResult(intent, FragmentOptionsRingtone.CODE_SET_CONTACT_RESULT);
        }
        else {
            // The static field is set before copying, so it names the file even when the copy
            // fails and the file is deleted.
            contactRingtoneSoundFile = new File(contactRingtoneFolderPath, fileName);
            contactRingtoneFolderPath.mkdirs();

            // An existing file is taken as complete and the copy is skipped.
            if (!contactRingtoneSoundFile.exists()) {
                try {
                    // The contact picker opens only once the sound is copied in full
                    try (InputStream inputStream = context.getResources().openRawResource(fileRawId);
                         FileOutputStream fileOutputStream = new FileOutputStream(contactRingtoneSoundFile.getPath()))
                    {
                        byte[] buff = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buff)) > 0) {
                            fileOutputStream.write(buff, 0, len);
                        }
                    }
                    // The picker result comes back to the activity under CODE_SET_CONTACT_RESULT,
                    // which tells it apart from other requests.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                    ((MainActivity) context).startActivityForResult(intent, FragmentOptionsRingtone.CODE_SET_CONTACT_RESULT);
                }catch (Exception e){
                    e.printStackTrace();
                    // A partial file would be reused as is on the next try.
                    contactRingtoneSoundFile.delete();
                    // No picker opens after a failed copy.
                    Toast.makeText(context, context.getString(R.string.error_failed_to_set), Toast.LENGTH_SHORT).show();
                }
            }
            else {
                // Same picker start as after a fresh copy, with the existing file left as it is.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                ((MainActivity)context).startActivityForResult(intent, FragmentOptionsRingtone.CODE_SET_CONTACT_RESULT);
            }
        }
    }
}
