/*
 * Exercises the ringtone list and the favorites tab through MainActivity. Taps on row areas drive
 * the shared MediaPlayerHelper state, whose playing flag, position and player the tests read
 * directly, and each row's icon, dim overlay and progress bar must follow that state. Favorites go
 * through FavoritesDataSaver both on screen and by direct calls, so the stored list and the heart
 * icon are checked together. The last test pins the rule the stored list rests on: an item read
 * back from storage equals the listed item even when their favorite flags differ.
 */
package com.valredor;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static java.util.Collections.singletonList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RingtoneListTest extends HostedTest {

    /**
     * The tests read favorites back through this saver to check what the app stored.
     */
    private final FavoritesDataSaver saver = new FavoritesDataSaver();

    private static Context app() { return RuntimeEnvironment.getApplication(); }

    /**
     * Items come from the shared static list Utils.mRecyclerViewItemsRingtones, indexed like the
     * ringtone rows.
     */
    private static AdapterListItemData item(int i) { return (AdapterListItemData) Utils.mRecyclerViewItemsRingtones.get(i); }

    private static View ringtone(MainActivity main, int position) { return row(main, R.id.recycler_view_ringtones, position); }

    private static void tap(MainActivity main, int position) { click(ringtone(main, position), R.id.list_clickable_area); }

    /**
     * Compares drawables by the resource id the shadow recorded when each was created, since a
     * Drawable does not expose one itself.
     */
    private static int icon(View row, int id) { return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId(); }

    private static String text(View parent, int id) { return ((TextView) parent.findViewById(id)).getText().toString(); }

    private static boolean shows(View view, int id) { return view.findViewById(id).getVisibility() == View.VISIBLE; }

    /**
     * A playing row shows the playing thumbnail for its index, the dim layer and the progress bar;
     * assertNormal checks the opposite of all three.
     */
    private static void assertPlaying(View row, int i) {
        assertEquals(ListIconAndSoundData.thumbnailsPlaying[i], icon(row, R.id.sound_icon));
        assertTrue(shows(row, R.id.list_background_dim));
        assertTrue(shows(row, R.id.progressBar));
    }

    private static void assertNormal(View row, int i) {
        assertEquals(ListIconAndSoundData.thumbnailsNormal[i], icon(row, R.id.sound_icon));
        assertFalse(shows(row, R.id.list_background_dim));
        assertFalse(shows(row, R.id.progressBar));
    }

    private static MainActivity openFavorites() {
        MainActivity main = startMain();
        main.findViewById(R.id.bottom_navigation_favorites).performClick();
        // The idle lets the tab switch finish before the favorites views are looked up.
        idle(100);
        return main;
    }

    // job 5

    @Test
    public void tappingARowPlaysItsSoundAndItsSeekBarFollowsThePlayer() {
        MainActivity main = startMain();
        tap(main, 1);
        assertTrue(MediaPlayerHelper.isMpPlaying);
        // The tap sets both the shared playing flag and the tapped row's position, which the
        // same-row and other-row tests below depend on.
        assertEquals(1, MediaPlayerHelper.playingPosition);
        assertPlaying(ringtone(main, 1), 1);
        idle(1000);
        // The row's progressBar is a ListSeekBarHelper, and after 1000 ms of playback its progress
        // must be past zero.
        ListSeekBarHelper bar = ringtone(main, 1).findViewById(R.id.progressBar);
        assertTrue(bar.getProgress() > 0);
        // the bar reads the player every 100 ms
        assertEquals(MediaPlayerHelper.mp.getCurrentPosition(), bar.getProgress(), 100);
    }

    @Test
    public void tappingThePlayingRowAgainStopsIt() {
        MainActivity main = startMain();
        tap(main, 0);
        // A second tap on the row that is already playing stops it instead of restarting, and
        // resets its icon and overlays.
        tap(main, 0);
        assertFalse(MediaPlayerHelper.isMpPlaying);
        assertNormal(ringtone(main, 0), 0);
    }

    @Test
    public void tappingAnotherRowSwitchesThePlayingSound() {
        MainActivity main = startMain();
        tap(main, 0);
        // Tapping row 2 while row 0 plays moves playback there and restores row 0's normal look.
        tap(main, 2);
        assertEquals(2, MediaPlayerHelper.playingPosition);
        assertNormal(ringtone(main, 0), 0);
        assertPlaying(ringtone(main, 2), 2);
    }

    @Test
    public void aSoundThatEndsByItselfLeavesItsRowNormal() {
        MainActivity main = startMain();
        tap(main, 1);
        // 3500 ms gives the sound time to finish, so the completion path, not a tap, must clear
        // the flag and the row.
        idle(3500);
        assertFalse(MediaPlayerHelper.isMpPlaying);
        assertNormal(ringtone(main, 1), 1);
    }

    // job 6

    @Test
    public void heartAddsASoundToTheStoredFavoritesAndASecondTapRemovesIt() {
        MainActivity main = startMain();
        click(ringtone(main, 2), R.id.favorite_button);
        assertEquals(main.getString(R.string.added_to_favorites), ShadowToast.getTextOfLatestToast());
        // The stored list must hold exactly the tapped item, compared with equals.
        assertEquals(singletonList(item(2)), saver.getAllFavorites(main));
        // The heart swaps between the filled outline and the bordered outline drawables.
        assertEquals(R.drawable.outline_favorite_24, icon(ringtone(main, 2), R.id.favorite_button));
        click(ringtone(main, 2), R.id.favorite_button);
        assertEquals(main.getString(R.string.removed_from_favorites), ShadowToast.getTextOfLatestToast());
        assertTrue(saver.getAllFavorites(main).isEmpty());
        assertEquals(R.drawable.outline_favorite_border_24, icon(ringtone(main, 2), R.id.favorite_button));
    }

    @Test
    public void favoritesTabListsAStoredSoundAndRemovingItThereShowsTheEmptyLayout() {
        saver.addToFavorite(app(), item(1));
        MainActivity main = openFavorites();
        RecyclerView favorites = main.findViewById(R.id.recycler_view_favorites);
        assertEquals(1, favorites.getAdapter().getItemCount());
        assertEquals("Ghost Whisper", text(row(main, R.id.recycler_view_favorites, 0), R.id.sound_name));
        assertFalse(shows(main.getWindow().getDecorView(), R.id.no_favorites_found_layout));
        // Removing from inside the favorites list updates its adapter and reveals the empty layout
        // at once, with no idle.
        click(row(main, R.id.recycler_view_favorites, 0), R.id.favorite_button);
        assertEquals(0, favorites.getAdapter().getItemCount());
        assertTrue(shows(main.getWindow().getDecorView(), R.id.no_favorites_found_layout));
    }

    @Test
    public void favoritesTabWithNoneStoredShowsTheEmptyLayoutAtOnce() {
        MainActivity main = openFavorites();
        assertTrue(shows(main.getWindow().getDecorView(), R.id.no_favorites_found_layout));
    }

    // job 17

    @Test
    public void olderAdapterBindsTheRowsAndItsOptionsButtonOpensTheOptionsScreen() {
        MainActivity main = startMain();
        // Builds a typed copy of the shared list for AdapterRingtones and puts that adapter on the
        // ringtone RecyclerView in place of the one the activity set.
        ArrayList<AdapterListItemData> list = new ArrayList<>();
        for (Object item : Utils.mRecyclerViewItemsRingtones) list.add((AdapterListItemData) item);
        ((RecyclerView) main.findViewById(R.id.recycler_view_ringtones)).setAdapter(new AdapterRingtones(main, list));
        View row = ringtone(main, 2);
        assertEquals("Evil Laugh", text(row, R.id.sound_name));
        // This adapter also formats the three-second duration as 0:03.
        assertEquals("0:03", text(row, R.id.sound_total_duration));
        click(row, R.id.options_button);
        assertTrue(shown(main) instanceof FragmentOptionsRingtone);
        assertEquals("Evil Laugh", text(main.toolbar, R.id.titleMainActivity));
    }

    // the rule the favorites rest on

    @Test
    public void favoritesAreMatchedAfterATripThroughStorageWhateverTheirFlag() {
        // With nothing saved yet the saver returns null, not an empty list; after the last removal
        // it returns an empty list.
        assertNull(saver.getAllFavorites(app()));
        // The flag is true when the item is stored and false afterwards, so the equality checked
        // below must not depend on it.
        item(0).setIsSoundFavorite(true);
        saver.addToFavorite(app(), item(0));
        item(0).setIsSoundFavorite(false);
        AdapterListItemData back = saver.<AdapterListItemData>getAllFavorites(app()).get(0);
        // Storage hands back a new object, so matching has to rely on equals rather than identity.
        assertNotSame(item(0), back);
        assertEquals(back, item(0));
        AdapterListItemData d = item(0);
        // A fresh item built from the same fields, with the flag true, still removes the stored
        // one.
        saver.removeFromFavorite(app(), new AdapterListItemData(d.getSoundId(), d.getSoundIconNormal(), d.getSoundIconPlaying(), d.getSoundFile(), d.getSoundName(), d.getSoundDuration(), true));
        assertTrue(saver.getAllFavorites(app()).isEmpty());
    }
}
