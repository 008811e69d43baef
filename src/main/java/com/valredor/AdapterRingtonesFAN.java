/*
 * Binds a list of sound entries to rows that show an icon, a name, a duration, a progress bar, a
 * favorite heart and an options button, and handles taps on the row, the heart and the options
 * button. Whether a row looks "playing" depends on the static MediaPlayerHelper fields isMpPlaying
 * and playingPosition, which other screens share. After changing them, the adapter calls one of
 * the notify methods so the affected rows rebind and their icons follow. Favorites are read and
 * written through a FavoritesDataSaver field that onCreateViewHolder sets; bind-time and click
 * code use it after that.
 */
package com.valredor;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

class AdapterRingtonesFAN extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held as passed in, so removals made here change the caller's list too; every element is cast
     * to AdapterListItemData, so any other type fails at bind time.
     */
    private final List<Object> mRecyclerViewItems;
    private FavoritesDataSaver sharedPreferenceFavorites;

    private final Activity mActivity;

    AdapterRingtonesFAN(Activity context, List<Object> recyclerViewItems) {
        mRecyclerViewItems = recyclerViewItems;
        mActivity = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_default_item, parent, false);
        // Assigned here before any bind, because the catch blocks and click listeners in
        // onBindViewHolder call this saver.
        sharedPreferenceFavorites = new FavoritesDataSaver();

        return new AdapterListItemHolder(listItem);
    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, final int position) {

        final AdapterListItemHolder itemHolder = (AdapterListItemHolder) holder;
        final AdapterListItemData item = (AdapterListItemData) mRecyclerViewItems.get(position);

        // A row is drawn as playing only when both flags agree: with playingPosition 3, row 3 gets
        // the stop icon and a running progress bar, and row 4 gets the normal icon.
        if (MediaPlayerHelper.isMpPlaying && MediaPlayerHelper.playingPosition == position){
            // The sound is playing, so display the STOP icon in the icon list
            try {
                // The icon table is indexed by the item's sound id, not by the row position, so
                // the id must be a valid index into thumbnailsPlaying.
                itemHolder.sound_icon.setImageResource(ListIconAndSoundData.thumbnailsPlaying[item.getSoundId()]);

            } catch (Resources.NotFoundException e) {
                // If resource is not found, remove the corrupted item AND display the STOP icon in the list
                sharedPreferenceFavorites.removeFromFavorite(mActivity, (AdapterListItemData) mRecyclerViewItems.get(position));
                itemHolder.favorite_button.setImageResource(R.drawable.outline_favorite_border_24);
                Toast.makeText(mActivity, mActivity.getString(R.string.error_favorites_try_again), Toast.LENGTH_SHORT).show();
                itemHolder.sound_icon.setImageResource(item.getSoundIconPlaying());

            }
            // Start the progress bar AND the background dim animations
            itemHolder.progressBar.startUpdatingSeekBar();
            itemHolder.list_background_dim.setVisibility(View.VISIBLE);

        } else {
            // The sound is not playing, so display the PLAY icon in the icon list
            try {
                // When the drawable is missing, the fallback drops the item from favorites, resets
                // the heart, shows a toast and uses the icon stored on the item itself.
                itemHolder.sound_icon.setImageResource(ListIconAndSoundData.thumbnailsNormal[item.getSoundId()]);

            } catch (Resources.NotFoundException e) {
                // If resource is not found, remove the corrupted item AND display the PLAY icon in the list
                sharedPreferenceFavorites.removeFromFavorite(mActivity, (AdapterListItemData) mRecyclerViewItems.get(position));
                itemHolder.favorite_button.setImageResource(R.drawable.outline_favorite_border_24);
                Toast.makeText(mActivity, mActivity.getString(R.string.error_favorites_try_again), Toast.LENGTH_SHORT).show();
                itemHolder.sound_icon.setImageResource(item.getSoundIconNormal());

            }
            // Stop the progress bar AND the background dim animations
            itemHolder.progressBar.stopUpdatingSeekBar();
            itemHolder.list_background_dim.setVisibility(View.GONE);

        }

        // Display the sound NAME and the sound TOTAL DURATION in the list
        itemHolder.sound_name.setText(item.getSoundName());
        itemHolder.sound_total_duration.setText(item.getSoundDuration());


        // Save the current element as tag to each fields in the list
        itemHolder.sound_icon.setTag(position);
        itemHolder.sound_name.setTag(position);
        itemHolder.sound_total_duration.setTag(position);
        itemHolder.progressBar.setTag(position);
        itemHolder.favorite_button.setTag(position);
        itemHolder.options_button.setTag(position);

        // Stops any playback and rebinds the row that was playing, then hands the sound id to the
        // options screen through Utils.selected_sound_position. commitAllowingStateLoss lets the
        // replace go through even after the activity saved its state.
        itemHolder.options_button.setOnClickListener(view -> {

            if (MediaPlayerHelper.isMpPlaying) {
                MediaPlayerHelper.stopMediaPlayer(mActivity);
                notifyItemChanged(MediaPlayerHelper.playingPosition);
            }

            Utils.selected_sound_position = item.getSoundId();
            MainActivity.selectedFragment = new FragmentOptionsRingtone();
            ((MainActivity) mActivity).getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, MainActivity.selectedFragment, "FragmentOptionsRingtone").commitAllowingStateLoss();

        });

        // The heart is recomputed from stored favorites on every bind, and the item's own flag is
        // synced to match so the click handler below reads the current state.
        if (checkFavoriteItem(item)) {
            itemHolder.favorite_button.setImageResource(R.drawable.outline_favorite_24);
            ((AdapterListItemData) mRecyclerViewItems.get(position)).setIsSoundFavorite(true);

        } else {
            itemHolder.favorite_button.setImageResource(R.drawable.outline_favorite_border_24);
            ((AdapterListItemData) mRecyclerViewItems.get(position)).setIsSoundFavorite(false);
        }

        // Toggles the favorite state. Removing first stops playback. On the favorites screen it
        // also deletes the row from the list and shows the empty layout once the list reaches size
        // 0. The NullPointerException catch covers noFavoritesFound being unset when that screen
        // was never built.
        itemHolder.favorite_button.setOnClickListener(v -> {
            try {
                if (((AdapterListItemData) mRecyclerViewItems.get(position)).sound_isFavorite()) {

                    MediaPlayerHelper.stopMediaPlayer(mActivity);

                    // If is favorite, then remove from favorite
                    ((AdapterListItemData) mRecyclerViewItems.get(position)).setIsSoundFavorite(false);

                    sharedPreferenceFavorites.removeFromFavorite(mActivity, (AdapterListItemData) mRecyclerViewItems.get(position));

                    itemHolder.favorite_button.setImageResource(R.drawable.outline_favorite_border_24);
                    notifyDataSetChanged();
                    Toast.makeText(mActivity, R.string.removed_from_favorites, Toast.LENGTH_SHORT).show();

                    if (MainActivity.selectedFragment instanceof FragmentFavorites){
                        mRecyclerViewItems.remove(mRecyclerViewItems.get(position));
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, getItemCount());
                    }
                    notifyItemChanged(position);

                    notifyDataSetChanged();
                    try {
                        // If the loaded favorites list is empty, then display the no favorite layout
                        if (mRecyclerViewItems.size() == 0) {
                            FragmentFavorites.noFavoritesFound.setVisibility(View.VISIBLE);
                        }
                    } catch (NullPointerException e) { e.printStackTrace(); }

                } else{

                    // If is not favorite, then add to favorite
                    ((AdapterListItemData) mRecyclerViewItems.get(position)).setIsSoundFavorite(true);

                    sharedPreferenceFavorites.addToFavorite(mActivity, (AdapterListItemData) mRecyclerViewItems.get(position));

                    itemHolder.favorite_button.setImageResource(R.drawable.outline_favorite_24);
                    notifyDataSetChanged();
                    Toast.makeText(mActivity, R.string.added_to_favorites, Toast.LENGTH_SHORT).show();

                }
            } catch (ClassCastException e) {
                // A failed cast of a list element clears every stored favorite rather than leaving
                // a partial state.
                sharedPreferenceFavorites.removeAllFavorite(mActivity);
                Toast.makeText(mActivity, R.string.error_favorites_try_again, Toast.LENGTH_SHORT).show();
            }
        });

        // Set listener for click
        itemHolder.list_clickable_area.setOnClickListener(view -> {

            ((MainActivity) mActivity).AdManagerShow();

            ((MainActivity) mActivity).checkStreamVolume();
            // Tapping the row that is playing stops it. Otherwise, if an interstitial is due, any
            // sound is stopped and nothing starts. Only in the remaining case is the tapped sound
            // started.
            if (MediaPlayerHelper.isMpPlaying && MediaPlayerHelper.playingPosition == position){
                // If the current selected item is playing, stop it and update AND reset the current selected item
                MediaPlayerHelper.stopMediaPlayer(mActivity);
                notifyItemChanged(position);

            } else{

                if (Utils.shouldShowInterstitial()) {

                    // Stop any playing sound while the interstitial is shown
                    MediaPlayerHelper.stopMediaPlayer(mActivity);
                    notifyDataSetChanged();
                    // Returning here skips the refresh and scroll at the end of the listener.
                    return;

                } else{
                    // If the clicked sound is not playing, start AND set the sound
                    MediaPlayerHelper.startMediaPlayer(mActivity, item.getSoundFile(), position);

                    // Set before the rebind so that this row is drawn with the stop icon and a
                    // running progress bar.
                    MediaPlayerHelper.playingPosition = position;
                    notifyItemChanged(position);

                    // When the sound ends on its own, the player is stopped and released and the
                    // flag is cleared. A full refresh then turns the icon back to play, and any
                    // exception is only logged.
                    MediaPlayerHelper.mp.setOnCompletionListener(mp -> {
                        try {
                            MediaPlayerHelper.mp.stop();
                            MediaPlayerHelper.mp.release();
                            MediaPlayerHelper.isMpPlaying = false;

                            notifyDataSetChanged();
                        } catch (Exception e) { e.printStackTrace(); }
                    });
                }

            }

            // Refresh the list and scroll to the clicked item
            notifyDataSetChanged();
            // Scrolls the ringtones list to the tapped row. If FragmentRingtones.rv or its layout
            // manager is null, the resulting NullPointerException is caught and logged.
            try {
                RecyclerView.LayoutManager rvLM = Objects.requireNonNull(FragmentRingtones.rv.getLayoutManager());
                rvLM.smoothScrollToPosition(FragmentRingtones.rv, null, position);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        });

    }

    @Override
    public int getItemCount() { return mRecyclerViewItems.size(); }


    /**
     * Scans the stored favorites linearly with equals, so each bind costs one pass over the
     * favorites; a null list yields false.
     */
    private boolean checkFavoriteItem(AdapterListItemData checkProduct) {
        boolean check = false;
        sharedPreferenceFavorites = new FavoritesDataSaver();
        List<Object> favorites = sharedPreferenceFavorites.getAllFavorites(mActivity);
        if (favorites != null) {
            for (Object product : favorites) {
                if (product.equals(checkProduct)) {
                    check = true;
                    break;
                }
            }
        }
        return check;
    }

}
