// Stand-in for the custom tabs session token (androidx.browser is not on the class path): a callback
// and its binder.
package androidx.browser.customtabs;

import android.os.IBinder;
import android.support.customtabs.ICustomTabsCallback;

public class CustomTabsSessionToken {
    public final ICustomTabsCallback callback;
    private final IBinder callbackBinder;

    public CustomTabsSessionToken(ICustomTabsCallback callback) {
        this.callback = callback;
        callbackBinder = callback != null ? callback.asBinder() : null;
    }

    public IBinder getCallbackBinder() {
        return callbackBinder;
    }
}
