/*
 * An item for one sound in the ringtone lists, holding its id, two thumbnail resource ids, a raw
 * sound resource id, name, duration text and a mutable favorite flag. Equality and hashing use
 * only the id and the name, so a copy read back from storage still matches the list's own item
 * whatever its flag says.
 */
package com.valredor;

import java.util.Objects;

/**
 * One row of the ringtone lists. Favorites are stored as these items and matched with equals
 * after a trip through storage, so equals compares the sound (id and name) and not the favorite
 * flag.
 */
public class AdapterListItemData {

    /**
     * In the lists built at start-up the id equals the item's index in the sound arrays, as
     * AppStartTest checks.
     */
    private final int soundId;
    private final int soundIconNormal;
    private final int soundIconPlaying;
    /**
     * A raw resource id, the value passed to MediaPlayer for playback.
     */
    private final int soundFile;
    private final String soundName;
    private final String soundDuration;
    /**
     * This is the only field that is not final, and it is left out of equals and hashCode so that
     * toggling it never changes which items count as equal.
     */
    private boolean isSoundFavorite;

    public AdapterListItemData(int soundId, int soundIconNormal, int soundIconPlaying, int soundFile, String soundName, String soundDuration, boolean isSoundFavorite) {
        this.soundId = soundId;
        this.soundIconNormal = soundIconNormal;
        this.soundIconPlaying = soundIconPlaying;
        this.soundFile = soundFile;
        this.soundName = soundName;
        this.soundDuration = soundDuration;
        this.isSoundFavorite = isSoundFavorite;
    }

    public int getSoundId() { return soundId; }

    public int getSoundIconNormal() { return soundIconNormal; }

    public int getSoundIconPlaying() { return soundIconPlaying; }

    public int getSoundFile() { return soundFile; }

    public String getSoundName() { return soundName; }

    public String getSoundDuration() { return soundDuration; }

    public boolean sound_isFavorite() { return isSoundFavorite; }

    public void setIsSoundFavorite(boolean isSoundFavorite) { this.isSoundFavorite = isSoundFavorite; }

    /**
     * The instanceof check also returns false for null. Example: items (1, "a", favorite) and (1,
     * "a", not favorite) are equal, while (1, "a") and (2, "a") are not.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AdapterListItemData)) return false;
        AdapterListItemData other = (AdapterListItemData) o;
        return soundId == other.soundId && Objects.equals(soundName, other.soundName);
    }

    /**
     * Hashes the same two fields that equals compares, so equal items land in the same hash
     * bucket.
     */
    @Override
    public int hashCode() { return Objects.hash(soundId, soundName); }
}
