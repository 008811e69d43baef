/*
 * Lists the ringtones in a RecyclerView backed by AdapterRingtonesFAN and restores the last scroll
 * position kept in Utils.rvScrollPosition. When the activity is created, it takes the item list
 * from Utils, attaches the adapter and records the first visible row on each scroll state change.
 * onResume can rebuild the rows from resource arrays and ListIconAndSoundData once, when
 * Utils.removeAds() is true.
 */
package com.valredor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FragmentRingtones extends Fragment {

    public static RecyclerView rv;

    private AdapterRingtonesFAN rvAdapterFan;

    /**
     * Serves both as the id given to rebuilt rows and as the marker that a rebuild already
     * happened, since it is nonzero afterwards.
     */
    private int listRowIdRingtones;

    private List<Object> mRecyclerViewItems = new ArrayList<>();

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ringtones, container, false);
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(false);
        ((MainActivity) requireActivity()).addDrawerListener();

        // Display the volume seekBar
        ((MainActivity) requireActivity()).showVolumeSeekbarHolder();

        rv = Objects.requireNonNull(getActivity()).findViewById(R.id.recycler_view_ringtones);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);


        // Fill the recyclerview with the ringtone items, falling back to the shared list on error
        try {
            // If building the list throws NullPointerException, the adapter falls back to the
            // static Utils.mRecyclerViewItemsRingtones list.
            mRecyclerViewItems = Utils.getInstance().getRingtoneRecyclerViewItems();
            rvAdapterFan = new AdapterRingtonesFAN(getActivity(), mRecyclerViewItems);
            rv.setAdapter(rvAdapterFan);

        } catch (NullPointerException e) {
            // The same list stays in mRecyclerViewItems, which onResume rebuilds.
            mRecyclerViewItems = Utils.mRecyclerViewItemsRingtones;
            rvAdapterFan = new AdapterRingtonesFAN(getActivity(), mRecyclerViewItems);
            rv.setAdapter(rvAdapterFan);
        }

        // Each scroll state change overwrites the shared position, so the latest first visible row
        // is the one restored next time.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Remember the first visible position so it can be restored when returning here
                Utils.rvScrollPosition = llm.findFirstVisibleItemPosition();
            }
        });

        // Restores the position saved by the listener above, which lets the list reopen where the
        // user left it.
        rv.scrollToPosition(Utils.rvScrollPosition);
    }

    void updateListViewItems() {
        try { rvAdapterFan.notifyDataSetChanged(); } catch (Exception e) { e.printStackTrace(); }

    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The following lines is to refresh ads of the recyclerview when resuming the fragment after removing ads
            if (Utils.removeAds() && ((listRowIdRingtones) == 0)) {

                // The list is cleared in place, so the adapter built earlier sees the rebuilt rows
                // without being replaced.
                try { mRecyclerViewItems.clear(); } catch (NullPointerException e) {
                    e.printStackTrace();
                    return;
                }

                String[] soundNames = Objects.requireNonNull(getActivity()).getResources().getStringArray(R.array.sound_names);
                String[] soundDurations = getActivity().getResources().getStringArray(R.array.sound_durations);

                // The loop length comes from ListIconAndSoundData.sounds, so the name and duration
                // arrays need at least as many entries. Every row starts as not favorite, and the
                // adapter corrects that on bind.
                for (int i = 0; i < ListIconAndSoundData.sounds.length; i++) {
                    AdapterListItemData contentItem = new AdapterListItemData(listRowIdRingtones++, ListIconAndSoundData.thumbnailsNormal[i], ListIconAndSoundData.thumbnailsPlaying[i], ListIconAndSoundData.sounds[i], soundNames[i], soundDurations[i], false);
                    mRecyclerViewItems.add(contentItem);
                }

                rvAdapterFan.notifyDataSetChanged();
            }
        } catch (NullPointerException e) { e.printStackTrace(); }
    }
}
