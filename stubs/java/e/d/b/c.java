// Stand-in for the custom tabs session token (androidx.browser is not on the class path): a callback
// and its binder.
package e.d.b;

import android.os.IBinder;

import d.a.a.a;

public class c {
    public final a a;
    public final IBinder b;

    public c(a callback) {
        a = callback;
        b = callback != null ? callback.asBinder() : null;
    }
}
