package com.valredor;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The one player of the ringtone lists. playingPosition is the list position of the sound that
 * plays, read by the adapters to draw the playing row.
 */
public class MediaPlayerHelper {

    public static MediaPlayer mp;
    public static boolean isMpPlaying = false;
    public static int playingPosition = -1;

    public static void startMediaPlayer(Context context, int rawId, int position) {
        // Only one sound plays at a time
        stopMediaPlayer(context);
        mp = MediaPlayer.create(context, rawId);
        mp.start();
        isMpPlaying = true;
        playingPosition = position;
    }

    public static void stopMediaPlayer(Context context) {
        // A player released by its completion listener has already cleared isMpPlaying.
        if (isMpPlaying && mp != null) {
            mp.stop();
            mp.release();
        }
        isMpPlaying = false;
    }
}
