package com.valredor;

/**
 * The sounds and their thumbnails, in the order of the sound_names and sound_durations arrays.
 */
public class ListIconAndSoundData {

    public static int[] sounds = new int[]{R.raw.creaking_door, R.raw.ghost_whisper, R.raw.evil_laugh};

    public static int[] thumbnailsNormal = new int[]{R.drawable.thumbnail_normal_creaking_door, R.drawable.thumbnail_normal_ghost_whisper, R.drawable.thumbnail_normal_evil_laugh};

    public static int[] thumbnailsPlaying = new int[]{R.drawable.thumbnail_playing_creaking_door, R.drawable.thumbnail_playing_ghost_whisper, R.drawable.thumbnail_playing_evil_laugh};
}
