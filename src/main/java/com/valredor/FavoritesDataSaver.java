/*
 * Stores the favorite sounds as one JSON array under a single SharedPreferences key, serialized
 * with Gson. Every change reads the whole list, edits it in memory and writes it back through
 * saveFavorites. Removal finds items through AdapterListItemData.equals, which compares only the
 * id and the name.
 */
package com.valredor;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the favorite sounds in SharedPreferences as a JSON list of AdapterListItemData.
 * getAllFavorites gives null while nothing has been stored.
 */
public class FavoritesDataSaver {

    private static final String PREFS_NAME = "FavoritesSounds";
    private static final String FAVORITES = "Favorite_Sounds";

    /**
     * Replaces the whole stored value each time. apply() updates the in-memory preferences at once
     * and writes to disk in the background.
     */
    private void saveFavorites(Context context, List<AdapterListItemData> favorites) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(FAVORITES, new Gson().toJson(favorites));
        editor.apply();
    }

    /**
     * No duplicate check is made, so adding an item that is already stored appends a second copy.
     */
    public void addToFavorite(Context context, AdapterListItemData item) {
        ArrayList<AdapterListItemData> favorites = getAllFavorites(context);
        if (favorites == null) favorites = new ArrayList<>();
        favorites.add(item);
        saveFavorites(context, favorites);
    }

    /**
     * List.remove drops only the first equal entry. When nothing has been stored yet, nothing is
     * written, so the key stays absent and reads still return null.
     */
    public void removeFromFavorite(Context context, AdapterListItemData item) {
        ArrayList<AdapterListItemData> favorites = getAllFavorites(context);
        if (favorites != null) {
            favorites.remove(item);
            saveFavorites(context, favorites);
        }
    }

    /**
     * Writes an empty JSON array, so getAllFavorites afterwards returns an empty list and not
     * null.
     */
    public void removeAllFavorite(Context context) {
        saveFavorites(context, new ArrayList<>());
    }

    /**
     * The stored items are AdapterListItemData; callers read them as that type or as Object.
     */
    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> getAllFavorites(Context context) {
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(FAVORITES, null);
        if (json == null) return null;
        // The TypeToken makes Gson build AdapterListItemData elements. The cast to ArrayList<T> is
        // unchecked, so a caller that picks any T other than that class or Object gets a
        // ClassCastException only when it reads an element.
        return (ArrayList<T>) new Gson().fromJson(json, new TypeToken<ArrayList<AdapterListItemData>>() {}.getType());
    }

    public List<Object> loadAllFavorites(Context context) {
        // T is inferred as Object here. The result is null when nothing has been stored.
        return getAllFavorites(context);
    }
}
