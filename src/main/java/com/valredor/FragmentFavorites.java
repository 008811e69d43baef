/*
 * Shows the saved favorite sounds in a RecyclerView, with a separate layout for the empty case.
 * When the activity is created, it loads the entries from FavoritesDataSaver, wraps that list in
 * AdapterRingtonesFAN and chooses which of the two views to show. The list view, adapter and empty
 * layout are static, so the adapter can reveal the empty layout after removing the last row.
 * onResume and updateListViewItems only rebind the existing rows.
 */
package com.valredor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FragmentFavorites extends Fragment {

    public static RecyclerView rv;
    public static AdapterRingtonesFAN rvAdapter;
    public static RelativeLayout noFavoritesFound;
    private List<Object> favoritesListRowItems;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorites, container, false);
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(false);
        ((MainActivity) requireActivity()).addDrawerListener();

        // Views are looked up through the activity, so the favorites layout must already be
        // attached when this runs.
        rv = getActivity().findViewById(R.id.recycler_view_favorites);
        noFavoritesFound = getActivity().findViewById(R.id.no_favorites_found_layout);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(llm);

        // Default empty list: if loading throws, an adapter is still set over zero rows and the
        // empty layout shows. If loading returns null, no adapter is set and only the empty layout
        // shows.
        favoritesListRowItems = new ArrayList<>();

        // Load and display the sounds from favorite list
        FavoritesDataSaver sharedPreferencesFavorites = new FavoritesDataSaver();
        try {
            favoritesListRowItems = sharedPreferencesFavorites.loadAllFavorites(getContext());
        } catch (NullPointerException e) { e.printStackTrace(); }
        // Set the favoritesListRowItems as adapter to display the sounds
        if (favoritesListRowItems != null) {
            rvAdapter = new AdapterRingtonesFAN(getActivity(), favoritesListRowItems);
            rv.setAdapter(rvAdapter);

            if (favoritesListRowItems.size() > 0) noFavoritesFound.setVisibility(View.GONE);
            else noFavoritesFound.setVisibility(View.VISIBLE);

        } else noFavoritesFound.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume() {
        super.onResume();

        // rvAdapter stays null when loading returned null, so the exception is caught and logged
        // instead of crashing.
        try { rvAdapter.notifyDataSetChanged(); } catch (Exception e) { e.printStackTrace(); }
    }

    public void updateListViewItems() {
        try { rvAdapter.notifyDataSetChanged(); } catch (Exception e) { e.printStackTrace(); }
    }
}
