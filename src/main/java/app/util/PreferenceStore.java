/*
 * Stores values as JSON strings in a private SharedPreferences file named by the caller. Gson
 * encodes values on put and decodes them to the requested class on get.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class PreferenceStore {
    public SharedPreferences preferences;
    public Gson gson;

    public PreferenceStore(Context context, String CACHE_STORAGE_KEY) {
        this.preferences = context.getSharedPreferences(CACHE_STORAGE_KEY, Context.MODE_PRIVATE);
        gson = new Gson();
    }

    public <T> T get(String key, Class<T> clazz) {
        // A missing key yields the empty string, which Gson decodes to null. put(key, null) stores
        // "null", which also reads back as null.
        String json = preferences.getString(key, "");
        return gson.fromJson(json, clazz);
    }

    public void put(String key, Object value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }
}
