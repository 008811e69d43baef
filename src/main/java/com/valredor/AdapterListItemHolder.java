/*
 * Holds the child views of one list row, looking each up once when the holder is built so that
 * binding a row does no further searches. The fields are package-private so that code in the same
 * package can set them directly.
 */
package com.valredor;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of one row_default_item.
 */
public class AdapterListItemHolder extends RecyclerView.ViewHolder {

    ImageView sound_icon;
    TextView sound_name;
    TextView sound_total_duration;
    /**
     * The generic findViewById casts to ListSeekBarHelper, so a view of another type under this id
     * throws ClassCastException when the holder is built.
     */
    ListSeekBarHelper progressBar;
    ImageButton favorite_button;
    ImageButton options_button;
    View list_clickable_area;
    View list_background_dim;

    /**
     * An id that is missing from the inflated row leaves its field null and not an error.
     */
    public AdapterListItemHolder(View itemView) {
        super(itemView);
        sound_icon = itemView.findViewById(R.id.sound_icon);
        sound_name = itemView.findViewById(R.id.sound_name);
        sound_total_duration = itemView.findViewById(R.id.sound_total_duration);
        progressBar = itemView.findViewById(R.id.progressBar);
        favorite_button = itemView.findViewById(R.id.favorite_button);
        options_button = itemView.findViewById(R.id.options_button);
        list_clickable_area = itemView.findViewById(R.id.list_clickable_area);
        list_background_dim = itemView.findViewById(R.id.list_background_dim);
    }
}
