package com.valredor;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

public class AdapterRingtones extends RecyclerView.Adapter<AdapterListItemHolder> {
    Context context;
    ArrayList<AdapterListItemData> rowItemsList;
    AdapterListItemData rowItem;
    FavoritesDataSaver sharedPreferenceFavorites;

    public AdapterRingtones(Context context, ArrayList<AdapterListItemData> rowItemsList) {
        this.context = context;
        this.rowItemsList = rowItemsList;
    }

    @NonNull
    @Override
    public AdapterListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        View view = li.inflate(R.layout.row_default_item, parent, false);
        AdapterListItemHolder holder = new AdapterListItemHolder(view);
        //Helper for the stored favorites
        sharedPreferenceFavorites = new FavoritesDataSaver();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterListItemHolder finalHolder, final int position) {
        //Bind icons, sound names and buttons
        rowItem = rowItemsList.get(position);
        //Check if sound is playing
        if (MediaPlayerHelper.isMpPlaying && MediaPlayerHelper.playingPosition == position) {
            // Indexes the icon arrays by position, so rowItemsList must not hold more items than
            // those arrays.
            finalHolder.sound_icon.setImageResource(ListIconAndSoundData.thumbnailsPlaying[position]); //Set icon for playing
            finalHolder.progressBar.startUpdatingSeekBar(); //Start updating seekbar
            // A holder whose seekbar is being updated for the playing sound is kept out of the
            // recycling pool until it is bound as not playing. The calls count, so it is set once.
            if (finalHolder.isRecyclable()) finalHolder.setIsRecyclable(false); //Stop from being recycled
            finalHolder.list_background_dim.setVisibility(View.VISIBLE); //Show background dim
        } else {
            finalHolder.sound_icon.setImageResource(ListIconAndSoundData.thumbnailsNormal[position]); //Set icon for not playing
            finalHolder.progressBar.stopUpdatingSeekBar(); //Stop updating the seekbar
            if (!finalHolder.isRecyclable()) finalHolder.setIsRecyclable(true);
            finalHolder.list_background_dim.setVisibility(View.GONE);
        }
        finalHolder.sound_name.setText(rowItem.getSoundName());
        finalHolder.sound_total_duration.setText(rowItem.getSoundDuration());
        //Set tags for views
        finalHolder.sound_icon.setTag(position);
        finalHolder.sound_name.setTag(position);
        finalHolder.sound_total_duration.setTag(position);
        finalHolder.progressBar.setTag(position);
        finalHolder.favorite_button.setTag(position);
        finalHolder.options_button.setTag(position);
        //Open the options screen for this sound
        finalHolder.options_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The options screen reads the chosen sound from this shared field rather than
                // from the intent.
                Utils.selected_sound_position = position;
                MainActivity.selectedFragment = new FragmentOptionsRingtone();
                ((MainActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, MainActivity.selectedFragment, "FragmentOptionsRingtone").commitAllowingStateLoss();
            }
        });
        //Check if sound is in the stored favorites
        if (checkFavoriteItem(rowItem)) {
            finalHolder.favorite_button.setImageResource(R.drawable.outline_favorite_24);
            rowItemsList.get(position).setIsSoundFavorite(true); //Set in favorite
        } else {
            finalHolder.favorite_button.setImageResource(R.drawable.outline_favorite_border_24);
            rowItemsList.get(position).setIsSoundFavorite(false); //Set not in favorite
        }
        //Check for clicks on favorite button and apply changes according to the status of favorite (enabled/disabled)
        finalHolder.favorite_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners read the list at the captured position, not the rowItem
                // field, which changes on every bind.
                if (rowItemsList.get(position).sound_isFavorite() == true) { //When we are removing it from favorites (it is in favorite)
                    rowItemsList.get(position).setIsSoundFavorite(false);
                    sharedPreferenceFavorites.removeFromFavorite(context, rowItemsList.get(position));
                    finalHolder.favorite_button.setImageResource(R.drawable.outline_favorite_border_24);
                    // Rebinding runs checkFavoriteItem again, so the icon and flag follow what was
                    // stored.
                    notifyDataSetChanged(); //Update data
                    Toast.makeText(context, R.string.removed_from_favorites, Toast.LENGTH_SHORT).show();
                } else { //When we are adding it to favorites (it is not in favorite)
                    rowItemsList.get(position).setIsSoundFavorite(true);
                    sharedPreferenceFavorites.addToFavorite(context, rowItemsList.get(position));
                    finalHolder.favorite_button.setImageResource(R.drawable.outline_favorite_24);
                    notifyDataSetChanged(); //Update data
                    Toast.makeText(context, R.string.added_to_favorites, Toast.LENGTH_SHORT).show();
                }
            }
        });
        //Check for clicks on list item to play/pause
        finalHolder.list_clickable_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).AdManagerShow();
                ((MainActivity) context).checkStreamVolume(); //Check stream volume
                // Tapping the playing row stops it; tapping any other row starts that row's sound
                // in its place.
                if (MediaPlayerHelper.isMpPlaying && MediaPlayerHelper.playingPosition == position) {
                    MediaPlayerHelper.stopMediaPlayer(context);
                    notifyItemChanged(position);
                } else {
                    MediaPlayerHelper.startMediaPlayer(context, ListIconAndSoundData.sounds[position], position);
                    notifyItemChanged(position);
                }
                // Rebinds every row so the row that was playing before loses its playing icon and
                // dim.
                notifyDataSetChanged();
                // The list or its layout manager may not exist here; scrolling is then skipped.
                try {
                    FragmentRingtones.rv.getLayoutManager().smoothScrollToPosition(FragmentRingtones.rv, null, position); //Scroll to position
                } catch (NullPointerException e) {
                    //Ignore if the list or its layout manager is not available
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rowItemsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is only ever reused for the same row,
        // never for another position.
        return position;
    }

    //Check if item in the adapter is in the stored favorites
    public boolean checkFavoriteItem(AdapterListItemData checkSavedSound) {
        // A null result is treated the same as an empty favorites list.
        ArrayList<AdapterListItemData> allFavorites = sharedPreferenceFavorites.getAllFavorites(context);
        if (allFavorites != null) {
            for (AdapterListItemData savedSound : allFavorites) {
                // Matching uses equals, so the item's equals decides what counts as the same
                // sound.
                if (savedSound.equals(checkSavedSound)) {
                    return true;
                }
            }
        }
        return false;
    }
}
