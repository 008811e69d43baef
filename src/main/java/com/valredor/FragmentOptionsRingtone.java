/*
 * Shows one sound, chosen by Utils.selected_sound_position, with a preview player and four actions
 * that make it the phone ringtone, notification sound, alarm or a contact's ringtone. Each start
 * of playback builds a fresh MediaPlayer. While it plays, mUpdateTimeTask reposts itself on
 * mHandler every 100 ms and copies the position into the seek bar and time label; stopPlayer,
 * completion or a drag on the bar removes it. Each action first stops the preview, then checks the
 * permissions its API level needs; a missing one starts a request whose code
 * onRequestPermissionsResult uses to resume the matching SetAsManager call. A picked contact comes
 * back through onActivityResult, which writes the sound into MediaStore and stores that entry's
 * URI as the contact's custom ringtone.
 */
package com.valredor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

/**
 * The fragment is the listener of its own seek bar, so the three SeekBar callbacks below run for
 * drags on options_ringtone_seek_bar.
 */
public class FragmentOptionsRingtone extends Fragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * Matched both in onActivityResult, for the picked contact, and in onRequestPermissionsResult,
     * where a grant re-runs setAsContactRingtone.
     */
    public static final int CODE_SET_CONTACT_RESULT = 100;
    /**
     * Storage request codes; onRequestPermissionsResult maps each of these three back to
     * SetAsRingtone with the matching type string.
     */
    public static final int CODE_RINGTONE = 201;
    public static final int CODE_NOTIFICATION = 202;
    public static final int CODE_ALARM = 203;
    /**
     * Passed with the storage request made by the contact action.
     */
    public static final int CODE_CONTACT = 204;
    /**
     * Contact request codes; a grant under either one asks for the other contacts permission if it
     * is still not held.
     */
    public static final int CODE_READ_CONTACTS = 205;
    public static final int CODE_WRITE_CONTACTS = 206;

    /**
     * The view fields are looked up through the activity in onActivityCreated, so they are null
     * before it runs.
     */
    ImageButton playPauseButton;
    ImageButton rewindButton;
    ImageButton forwardButton;
    RelativeLayout setRingtoneLayout;
    RelativeLayout setContactLayout;
    RelativeLayout setSmsLayout;
    RelativeLayout setAlarmLayout;
    SharedPreferences prefs;
    TextView currentTime, fullTime;
    SeekBar seekBar;
    /**
     * Display name and contact URI read from the picked contact in onActivityResult; uri is the
     * contact row whose custom ringtone is written.
     */
    String contactName;
    Uri uri;
    SetAsManager setAsManager;
    /**
     * MediaStore entry for the contact ringtone copy; onActivityResult sets it, and so does
     * checkIfFileExists when it finds a matching entry.
     */
    Uri newFileUri;
    /**
     * Audio volume URI derived from the file path, used only on API levels below Q.
     */
    Uri uriFileUri;
    /**
     * The Handler binds to the looper of the thread that creates the fragment. mUpdateTimeTask is
     * posted and removed only through it, so removeCallbacks on this handler ends the update loop.
     */
    private final Handler mHandler = new Handler();
    public AudioManager audio_volumeManager = null;
    /**
     * Starts as an unprepared player so stopPlayer can call isPlaying before anything has been
     * played. Each press of play releases it and replaces it with a new instance.
     */
    public MediaPlayer mpPlayer = new MediaPlayer();
    /**
     * True from a successful start until stopPlayer or the completion listener clears it. While it
     * is false, the seek buttons and the seek bar callbacks leave the player alone.
     */
    public boolean isPlayerPlaying = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and takes over the toolbar's navigation click, so the up arrow returns
     * to the list the user came from.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_options_ringtone, container, false);

        ((MainActivity) requireActivity()).toolbar.setNavigationOnClickListener(v -> {
            // selectedFragmentTag picks the target: the favorites list when it is
            // FragmentFavorites, otherwise the ringtone list. commitAllowingStateLoss lets the
            // replace go through even after the activity state has been saved.
            if (((MainActivity) requireActivity()).selectedFragmentTag.equals("FragmentFavorites")) {
                MainActivity.selectedFragment = new FragmentFavorites();
                Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, MainActivity.selectedFragment, "FragmentFavorites").commitAllowingStateLoss();
            } else {
                MainActivity.selectedFragment = new FragmentRingtones();
                Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, MainActivity.selectedFragment, "FragmentRingtones").commitAllowingStateLoss();
            }
            // Stops the preview and its update loop before the title goes back to the app name.
            stopPlayer();
            ((TextView) Objects.requireNonNull(((MainActivity) getActivity()).toolbar.findViewById(R.id.titleMainActivity))).setText(getResources().getString(R.string.app_name));

        });

        return view;
    }

    /**
     * Looks the views up through requireActivity(), so this fragment's layout must already be part
     * of the activity's hierarchy when this runs.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((TextView) Objects.requireNonNull((((MainActivity) requireActivity()).toolbar).findViewById(R.id.titleMainActivity))).setText(getResources().getStringArray(R.array.sound_names)[Utils.selected_sound_position]);
        Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar()).setDisplayShowHomeEnabled(true);
        setAsManager = new SetAsManager(requireActivity());
        prefs = requireActivity().getApplicationContext().getSharedPreferences("RatedApp", Context.MODE_PRIVATE);

        currentTime = requireActivity().findViewById(R.id.current_time_text);
        fullTime = requireActivity().findViewById(R.id.total_time_text);
        playPauseButton = requireActivity().findViewById(R.id.options_ringtone_play_pause_button);
        rewindButton = requireActivity().findViewById(R.id.rewind_button);
        forwardButton = requireActivity().findViewById(R.id.forward_button);
        seekBar = requireActivity().findViewById(R.id.options_ringtone_seek_bar);
        setRingtoneLayout = requireActivity().findViewById(R.id.set_ringtone_layout);
        setContactLayout = requireActivity().findViewById(R.id.set_contact_layout);
        setSmsLayout = requireActivity().findViewById(R.id.set_notification_layout);
        setAlarmLayout = requireActivity().findViewById(R.id.set_alarm_layout);

        audio_volumeManager = (AudioManager) requireActivity().getSystemService(Context.AUDIO_SERVICE);

        // A short-lived player only reads the total duration for the label and is released at
        // once; playback later uses its own instance.
        MediaPlayer mpTmp = MediaPlayer.create(requireActivity(), ListIconAndSoundData.sounds[Utils.selected_sound_position]);
        // Hardware volume keys on this activity then adjust the music stream.
        requireActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        long totalDuration = mpTmp.getDuration();
        // formatDuration gets milliseconds, which is what getDuration returns.
        fullTime.setText(Utils.formatDuration(totalDuration));
        mpTmp.release();
        seekBar.setOnSeekBarChangeListener(this);
        // Jumps back 5 seconds and stops at 0. From 3200 ms it seeks to 0; from 12000 ms it seeks
        // to 7000.
        rewindButton.setOnClickListener(view -> {
            if (!isPlayerPlaying) {
                return;
            }
            // get current song position
            int currentPosition = mpPlayer.getCurrentPosition();
            // do not seek before the start of the song
            mpPlayer.seekTo(Math.max(currentPosition - 5000, 0));

        });
        // Jumps ahead 5 seconds and stops at the duration. At 8000 ms of a 10000 ms sound it seeks
        // to 10000.
        forwardButton.setOnClickListener(view -> {
            if (!isPlayerPlaying) {
                return;
            }
            // get current song position
            int currentPosition = mpPlayer.getCurrentPosition();
            // check if seekForward time is lesser than song duration
            mpPlayer.seekTo(Math.min(currentPosition + 5000, mpPlayer.getDuration()));
        });
        // Toggles between stopping and starting. There is no pause, so each start plays from the
        // beginning with a new player.
        playPauseButton.setOnClickListener(view -> {

            // The stop branch resets the time label itself, because stopPlayer resets only the
            // button, the bar and the flag.
            if (isPlayerPlaying) {
                playPauseButton.setImageDrawable(AppCompatResources.getDrawable(requireActivity(), R.drawable.play_button));
                seekBar.setProgress(0);
                currentTime.setText(getString(R.string.zero_time));
                stopPlayer();
            } else {
                try {
                    // Any previous player is stopped and released before a new one is created from
                    // the same raw resource.
                    stopPlayer();
                    mpPlayer.release();
                    MediaPlayer mp = MediaPlayer.create(requireActivity(), ListIconAndSoundData.sounds[Utils.selected_sound_position]);
                    // The field points at the new player before start, so stopPlayer, the seek
                    // buttons and the update loop all act on it.
                    mpPlayer = mp;
                    mp.start();
                    //check volume
                    ((MainActivity) requireActivity()).checkStreamVolume();

                    isPlayerPlaying = true;

                    seekBar.setProgress(0);

                    // The bar's range is the duration in milliseconds, so getCurrentPosition
                    // values can be written to it directly; a 10000 ms sound gives a range of 0 to
                    // 10000.
                    seekBar.setMax(mp.getDuration());
                    //Changing play button
                    playPauseButton.setImageDrawable(AppCompatResources.getDrawable(requireActivity(), R.drawable.pause_button));
                    // Starts the update loop 100 ms after playback begins.
                    mHandler.postDelayed(mUpdateTimeTask, 100);

                    // At the natural end, the listener clears the flag and the loop, resets the
                    // bar and label, releases this player and puts the button back to play.
                    mp.setOnCompletionListener(mpfinish -> {
                        try {
                            isPlayerPlaying = false;
                            // The loop goes first because it reads the position of mpPlayer, which
                            // is this same player, and that player is released a few lines below.
                            mHandler.removeCallbacks(mUpdateTimeTask);
                            seekBar.setProgress(0);
                            currentTime.setText(getString(R.string.zero_time));
                            mp.stop();
                            mp.release();
                            isPlayerPlaying = false;
                            playPauseButton.setImageDrawable(AppCompatResources.getDrawable(requireActivity(), R.drawable.play_button));

                        } catch (Exception e) {
                            Log.e("onCompletition", "" + e);
                        }
                    });
                } catch (Exception e) {
                    // Failures while creating or starting are only logged; the button and the flag
                    // keep whatever state they had reached.
                    Log.e("playPauseButton", "" + e);
                }
            }

        });
        // Ringtone action. On API 23 and up it needs the write settings grant, and below API 29
        // also write storage, before SetAsRingtone runs. Each missing grant starts a request and
        // ends the click.
        setRingtoneLayout.setOnClickListener(view -> {
            stopPlayer();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (!SetAsManager.hasWriteSettingsPermission(getActivity())) {
                    requestWriteSettingsPermission();
                    return;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // CODE_RINGTONE lets onRequestPermissionsResult repeat the SetAsRingtone call
                    // once storage is granted.
                    requestWriteStoragePermission(CODE_RINGTONE);
                    return;
                }
            }
            setAsManager.SetAsRingtone(getResources().getStringArray(R.array.sound_names)[Utils.selected_sound_position] + ".mp3", ListIconAndSoundData.sounds[Utils.selected_sound_position], "TYPE_RINGTONE");
        });
        // Contact action. It skips the write settings check; it needs storage below API 29 and
        // WRITE_CONTACTS, and returns when either is missing.
        setContactLayout.setOnClickListener(view -> {
            stopPlayer();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestWriteStoragePermission(CODE_CONTACT);
                    return;
                }
                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    // A grant under CODE_WRITE_CONTACTS then asks for READ_CONTACTS if that is
                    // still not held.
                    requestWriteContactsPermission(CODE_WRITE_CONTACTS);
                    return;
                }
                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    // READ_CONTACTS is requested without returning, so setAsContactRingtone below
                    // still runs while that request is open.
                    requestReadContactsPermission(CODE_READ_CONTACTS);
                }
            }
            setAsManager.setAsContactRingtone(getResources().getStringArray(R.array.sound_names)[Utils.selected_sound_position] + ".mp3", ListIconAndSoundData.sounds[Utils.selected_sound_position]);
        });
        // Notification action, with the same checks as the ringtone action and CODE_NOTIFICATION
        // as its storage request code.
        setSmsLayout.setOnClickListener(view -> {
            stopPlayer();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (!SetAsManager.hasWriteSettingsPermission(getActivity())) {
                    requestWriteSettingsPermission();
                    return;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestWriteStoragePermission(CODE_NOTIFICATION);
                    return;
                }
            }
            setAsManager.SetAsRingtone(getResources().getStringArray(R.array.sound_names)[Utils.selected_sound_position] + ".mp3", ListIconAndSoundData.sounds[Utils.selected_sound_position], "TYPE_NOTIFICATION");
        });
        // Alarm action, with the same checks and CODE_ALARM as its storage request code.
        setAlarmLayout.setOnClickListener(view -> {
            stopPlayer();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (!SetAsManager.hasWriteSettingsPermission(getActivity())) {
                    requestWriteSettingsPermission();
                    return;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestWriteStoragePermission(CODE_ALARM);
                    return;
                }
            }
            setAsManager.SetAsRingtone(getResources().getStringArray(R.array.sound_names)[Utils.selected_sound_position] + ".mp3", ListIconAndSoundData.sounds[Utils.selected_sound_position], "TYPE_ALARM");
        });

    }

    /**
     * Acts only when the current player reports that it is playing. It then stops the update loop,
     * stops and releases the player, and resets the button, bar and flag. Exceptions from the
     * player are logged, not thrown, so callers such as onDestroy and the action handlers need no
     * guard.
     */
    public void stopPlayer() {

        try {
            if (mpPlayer.isPlaying()) {
                // The loop is removed before stop and release because it reads mpPlayer's position
                // on every run.
                mHandler.removeCallbacks(mUpdateTimeTask);
                mpPlayer.stop();
                playPauseButton.setImageDrawable(AppCompatResources.getDrawable(requireActivity(), R.drawable.play_button));
                mpPlayer.release();
                seekBar.setProgress(0);
                isPlayerPlaying = false;
            }
        } catch (Exception e) {
            Log.e("Error stopPlayer", "" + e);
        }

    }

    /**
     * Leaving this screen by system back or the bottom navigation also ends the preview and its
     * update loop.
     */
    @Override
    public void onDestroy() {
        stopPlayer();
        super.onDestroy();
    }

    /**
     * Updates the elapsed time and the seek bar every 100 ms while playing
     */
    private final Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            // The position is in milliseconds, the same unit as the seek bar's range set at start,
            // so the label and the thumb both follow playback.
            long currentDuration = mpPlayer.getCurrentPosition();
            currentTime.setText(Utils.formatDuration(currentDuration));

            //Updating progress bar
            seekBar.setProgress(mpPlayer.getCurrentPosition());

            //Repeat Runnable using handler
            mHandler.postDelayed(this, 100);
        }
    };


    /**
     * Progress set by the update loop or by a drag needs no handling here; the seek happens only
     * when the drag ends, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    /**
     * Halts the update loop during a drag; otherwise it would pull the thumb back to the playing
     * position every 100 ms.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (isPlayerPlaying)
            mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * When playing, it seeks to the dragged position in milliseconds and restarts the loop;
     * removing the loop first keeps only one copy posted. When stopped, the thumb snaps back to 0
     * because there is nothing to seek.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (isPlayerPlaying) {
            mHandler.removeCallbacks(mUpdateTimeTask);
            mpPlayer.seekTo(seekBar.getProgress());
            mHandler.postDelayed(mUpdateTimeTask, 100);
        } else {
            seekBar.setProgress(0);
        }
    }

    @SuppressLint({"InlinedApi", "SetWorldWritable"})
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful result for CODE_SET_CONTACT_RESULT. It reads the picked
        // contact, makes sure a MediaStore audio entry for the sound exists, then writes that
        // entry's URI as the contact's custom ringtone. Any exception ends in a toast showing the
        // exception text.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == CODE_SET_CONTACT_RESULT) {
                try {

{

    // The returned data carries the contact's URI; with none, no query runs and uri keeps its
    // earlier value.
    Uri contactUri = data.getData();
                String[] contactProjection =
                {
                                ContactsContract.Contacts._ID,
                                ContactsContract.Contacts.DISPLAY_NAME,
                                ContactsContract.Contacts.HAS_PHONE_NUMBER
                        };
                    Cursor cursor=null;
                    if(contactUri!=null) {
                         cursor = requireActivity().getContentResolver().query(contactUri, contactProjection, null, null,null);
                    }
                        if (cursor != null) {
                            // moveToFirst puts the cursor on the contact row that the reads below
                            // use; the log call has no other effect.
                            if (cursor.moveToFirst()) {
                                Utils.LogDebugEvent("called");
                            }
                        }
                        if (cursor != null) {
                            // On an empty cursor these getString calls throw, which the outer
                            // catch reports with the failure toast.
                            String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                            contactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                            // Builds the contact URI from its _ID; an _ID of "42" gives
                            // Contacts.CONTENT_URI with /42 appended.
                            uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id);
                            cursor.close();

                        }

                        // Media columns shared by both API paths. The display name is the sound
                        // name plus .mp3, the same name the action handlers pass to SetAsManager.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.TITLE, getResources().getStringArray(R.array.sound_names)[Utils.selected_sound_position] + ".mp3");
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, getResources().getStringArray(R.array.sound_names)[Utils.selected_sound_position] + ".mp3");
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

                        // Below API 29 the entry points at the file path held in
                        // SetAsManager.contactRingtoneSoundFile.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            values.put(MediaStore.MediaColumns.DATA, SetAsManager.contactRingtoneSoundFile.getAbsolutePath());

                            // When the file exists, its old MediaStore row, matched by DATA path,
                            // is deleted first, so the insert leaves a single row for that path.
                            if (SetAsManager.contactRingtoneSoundFile.exists()) {

                                uriFileUri = MediaStore.Audio.Media.getContentUriForPath(SetAsManager.contactRingtoneSoundFile.getAbsolutePath());
                                requireActivity().getContentResolver().delete(uriFileUri, MediaStore.MediaColumns.DATA + "=\"" + SetAsManager.contactRingtoneSoundFile.getAbsolutePath() + "\"", null);

                                newFileUri = requireActivity().getContentResolver().insert(uriFileUri, values);

                            } else {

                                uriFileUri = MediaStore.Audio.Media.getContentUriForPath(SetAsManager.contactRingtoneSoundFile.getAbsolutePath());
                                newFileUri = requireActivity().getContentResolver().insert(uriFileUri, values);

                            }
                        } else {

                            // From API 29 on, entries are addressed by relative path and display
                            // name instead of a file path. The query looks for Ringtones/ plus the
                            // .mp3 name, and a row that already exists is only updated.
                            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
                            String[] projection = {MediaStore.Audio.Media._ID};
                            String selection = MediaStore.MediaColumns.RELATIVE_PATH + "='" + Environment.DIRECTORY_RINGTONES + File.separator + "'" + " AND " + MediaStore.MediaColumns.DISPLAY_NAME + "='" + getResources().getStringArray(R.array.sound_names)[Utils.selected_sound_position] + ".mp3'";
                            // checkIfFileExists also stores its result in newFileUri; this
                            // assignment sets the same value.
                            newFileUri = checkIfFileExists(getActivity(), projection, selection);

                            if (newFileUri != null) {
                                getActivity().getContentResolver().update(newFileUri, values, null, null);
                            } else {
                                // A new row is created in external audio and then filled from the
                                // raw resource.
                                newFileUri = getActivity().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                                if (newFileUri != null) {
                                    //copy audio file to local storage; a failed copy removes the
                                    // new entry and ends in the outer catch's failure toast
                                    try {
                                        try (InputStream inputStream = getActivity().getResources().openRawResource(ListIconAndSoundData.sounds[Utils.selected_sound_position]); //For sound from res
                                             OutputStream outputStream = getActivity().getContentResolver().openOutputStream(newFileUri)) //For insert sound to local storage
                                        {
                                            // Copies in 1024-byte chunks until read returns -1 at
                                            // end of stream. Try-with-resources closes both
                                            // streams even if a write fails.
                                            byte[] buffer = new byte[1024];
                                            for (int length; (length = inputStream.read(buffer)) > 0; )
                                                outputStream.write(buffer, 0, length);
                                        }
                                        getActivity().getContentResolver().update(newFileUri, values, null, null);
                                    } catch (Exception e) {
                                        getActivity().getContentResolver().delete(newFileUri, null, null);
                                        throw e;
                                    }
                                } else {
                                    // With no row created, newFileUri stays null, so the toString
                                    // call below throws into the outer catch.
                                    Toast.makeText(getActivity(), "null", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // The contact update reuses values, which now also holds CUSTOM_RINGTONE
                        // set to the media entry's URI string.
                        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newFileUri.toString());
                        requireActivity().getContentResolver().update(uri, values, null, null);
                        // The success toast joins the sound name, the message and the contact
                        // name; MainActivity.AdManagerShowAdRingtoneSet is called after it.
                        Toast.makeText(requireActivity(), getResources().getStringArray(R.array.sound_names)[Utils.selected_sound_position] + " " + getString(R.string.success_set_contact_ringtone) + contactName, Toast.LENGTH_LONG).show();
                        ((MainActivity) Objects.requireNonNull(getActivity())).AdManagerShowAdRingtoneSet();




                } } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(requireActivity(), getString(R.string.error_failed_to_set) + e, Toast.LENGTH_LONG).show();
                }

            }
        }

    }

    /**
     * Returns the content URI of the first external audio row that matches selection, or null when
     * the query gives no cursor or no rows. A found URI is also stored in newFileUri; for example,
     * _ID 57 gives EXTERNAL_CONTENT_URI with /57 appended. The cursor is closed on both paths.
     */
    public Uri checkIfFileExists(Context context, String[] projection, String selection) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null);

        if (cursor != null) {
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);

                long id = cursor.getLong(idIndex);

                newFileUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);

                cursor.close();
                return newFileUri;
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Every branch treats an empty grantResults, which is what an interrupted request delivers,
     * the same as a denial, and offers the app's system details page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == CODE_SET_CONTACT_RESULT) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant here resumes setAsContactRingtone, passing the sound name without the
                // .mp3 suffix that the click handler adds.
                setAsManager.setAsContactRingtone(getResources().getStringArray(R.array.sound_names)[Utils.selected_sound_position], ListIconAndSoundData.sounds[Utils.selected_sound_position]);
            } else {
                new AlertDialog.Builder(requireActivity())
                        .setTitle(getString(R.string.permission_denied_title))
                        .setMessage(getString(R.string.contact_permission_denied_never_ask_again))
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .setPositiveButton(getString(R.string.give_permission), (dialog, which) -> {

                            // Opens this app's details page in system settings. NEW_TASK,
                            // NO_HISTORY and EXCLUDE_FROM_RECENTS put it in its own task, keep it
                            // off the back stack and leave it out of recents.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            intent.setData(Uri.fromParts("package", requireActivity().getPackageName(), null));
                            startActivity(intent);

                        }).show();
            }
        } else if (requestCode == CODE_READ_CONTACTS) {

            // A read grant chains to the write request if that is still not held. The contact
            // action itself is not re-run, so the user taps it again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    requestWriteContactsPermission(CODE_WRITE_CONTACTS);
                }
            } else {
                new AlertDialog.Builder(requireActivity())
                        .setTitle(getString(R.string.permission_denied_title))
                        .setMessage(getString(R.string.contact_permission_denied_never_ask_again))
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .setPositiveButton(getString(R.string.give_permission), (dialog, which) -> {

                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            intent.setData(Uri.fromParts("package", requireActivity().getPackageName(), null));
                            startActivity(intent);

                        }).show();
            }

        } else if (requestCode == CODE_WRITE_CONTACTS) {

            // A write grant chains to the read request if that is still not held, mirroring the
            // branch above.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    requestReadContactsPermission(CODE_READ_CONTACTS);
                }
            } else {
                new AlertDialog.Builder(requireActivity())
                        .setTitle(getString(R.string.permission_denied_title))
                        .setMessage(getString(R.string.contact_permission_denied_never_ask_again))
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .setPositiveButton(getString(R.string.give_permission), (dialog, which) -> {

                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            intent.setData(Uri.fromParts("package", requireActivity().getPackageName(), null));
                            startActivity(intent);

                        }).show();
            }

        } else {

            // Storage request codes resume the action that triggered the request, with the same
            // file name as the click handlers.
            switch (requestCode) {


                // A ringtone grant resumes SetAsRingtone; a denial offers the settings page with
                // the storage message.
                case CODE_RINGTONE:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        setAsManager.SetAsRingtone(getResources().getStringArray(R.array.sound_names)[Utils.selected_sound_position] + ".mp3", ListIconAndSoundData.sounds[Utils.selected_sound_position], "TYPE_RINGTONE");
                    } else {
                        new AlertDialog.Builder(requireActivity())
                                .setTitle(getString(R.string.permission_denied_title))
                                .setMessage(getString(R.string.storage_permission_denied_never_ask_again))
                                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                                .setPositiveButton(getString(R.string.give_permission), (dialog, which) -> {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    intent.setData(Uri.fromParts("package", requireActivity().getPackageName(), null));
                                    startActivity(intent);

                                }).show();
                    }
                    break;
                // A notification grant resumes SetAsRingtone with TYPE_NOTIFICATION; a denial
                // shows the same settings offer.
                case CODE_NOTIFICATION:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        setAsManager.SetAsRingtone(getResources().getStringArray(R.array.sound_names)[Utils.selected_sound_position] + ".mp3", ListIconAndSoundData.sounds[Utils.selected_sound_position], "TYPE_NOTIFICATION");
                    } else {
                        new AlertDialog.Builder(requireActivity())
                                .setTitle(getString(R.string.permission_denied_title))
                                .setMessage(getString(R.string.storage_permission_denied_never_ask_again))
                                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                                .setPositiveButton(getString(R.string.give_permission), (dialog, which) -> {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    intent.setData(Uri.fromParts("package", requireActivity().getPackageName(), null));
                                    startActivity(intent);

                                }).show();
                    }
                    break;
                // An alarm grant resumes SetAsRingtone with TYPE_ALARM; a denial shows the same
                // settings offer.
                case CODE_ALARM:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        setAsManager.SetAsRingtone(getResources().getStringArray(R.array.sound_names)[Utils.selected_sound_position] + ".mp3", ListIconAndSoundData.sounds[Utils.selected_sound_position], "TYPE_ALARM");
                    } else {
                        new AlertDialog.Builder(requireActivity())
                                .setTitle(getString(R.string.permission_denied_title))
                                .setMessage(getString(R.string.storage_permission_denied_never_ask_again))
                                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                                .setPositiveButton(getString(R.string.give_permission), (dialog, which) -> {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    intent.setData(Uri.fromParts("package", requireActivity().getPackageName(), null));
                                    startActivity(intent);

                                }).show();
                    }
                    break;

            }
        }
    }

    /**
     * Shows a rationale dialog first when the system says one is due. If the permission is already
     * held, the request is still made, so the result arrives with that request code.
     */
    public void requestWriteStoragePermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            // The rationale is due after an earlier plain denial. OK repeats the request with the
            // same code, and No only closes the dialog, so nothing resumes.
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(requireActivity())
                        .setTitle(getString(R.string.grant_storage_permission))
                        .setMessage(getString(R.string.text_storage_permission))
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode))
                        .setNegativeButton(android.R.string.no, (dialog, which) -> dialog.dismiss())
                        .show();

            } else {
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            }
        } else {
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);

        }
    }

    /**
     * WRITE_SETTINGS is not granted through the runtime dialog, so this only explains it and sends
     * the user to the system page. Nothing re-runs the action on return, so the user taps it
     * again.
     */
    public void requestWriteSettingsPermission() {

        new AlertDialog.Builder(requireActivity())
                .setTitle(getString(R.string.grant_write_settings_permission))
                .setMessage(getString(R.string.text_write_settings_permission))
                .setPositiveButton(getString(R.string.open_settings_permission), (dialog, which) -> {
                    try {
                        // Open the write settings page of this app:
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        // The package: URI targets this app's own toggle; the catch falls back to
                        // the general page when no activity handles that form.
                        intent.setData(Uri.parse("package:" + requireActivity().getPackageName()));
                        startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        // Open the generic write settings page:
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        startActivity(intent);

                    }
                })
                .setNegativeButton(android.R.string.no, (dialog, which) -> dialog.dismiss())
                .show();

    }

    /**
     * Unlike the storage variant, this does nothing when WRITE_CONTACTS is already held, so no
     * result arrives for that request code.
     */
    public void requestWriteContactsPermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_CONTACTS)) {
                new AlertDialog.Builder(requireActivity())
                        .setTitle(getString(R.string.grant_contact_permission))
                        .setMessage(getString(R.string.text_contact_permission))
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_CONTACTS}, requestCode))
                        .setNegativeButton(android.R.string.no, (dialog, which) -> dialog.dismiss())
                        .show();

            } else {
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_CONTACTS}, requestCode);
            }
        }
    }

    /**
     * Same flow for READ_CONTACTS, and it also does nothing when that permission is already held.
     */
    public void requestReadContactsPermission(int requestCode) {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_CONTACTS)) {
                new AlertDialog.Builder(requireActivity())
                        .setTitle(getString(R.string.grant_contact_permission))
                        .setMessage(getString(R.string.text_contact_permission))
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_CONTACTS}, requestCode))
                        .setNegativeButton(android.R.string.no, (dialog, which) -> dialog.dismiss())
                        .show();

            } else {
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_CONTACTS}, requestCode);
            }
        }
    }
}
