/*
 * A process-wide holder of a preference store under a fixed file name. It has one accessor for a
 * JSON-encoded string stored under a fixed key.
 */
package app.util;

import android.content.Context;

public class AppCache {
    public PreferenceStore prefs;
    public static AppCache instance;

    public AppCache(Context context) {
        if (this.prefs == null) {
            this.prefs = new PreferenceStore(context, "rhjthr9889df2f");
        }
    }

    /**
     * The context is used only on the first call; later calls return the existing instance.
     */
    public static AppCache getInstance(Context context) {
        if (instance == null) {
            instance = new AppCache(context);
        }
        return instance;
    }

    public String getStoredString() {
        // Returns null when the key is absent, because Gson parses the empty default to null.
        return prefs.get("qq123", String.class);
    }
}
