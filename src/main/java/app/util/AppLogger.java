package app.util;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's logger. eventBus is created on first use by RetrofitCallback and carries its error
 * events.
 */
public class AppLogger {
    public static EventBus eventBus;

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.e("AppLogger", String.valueOf(throwable.getMessage()), throwable);
    }
}
