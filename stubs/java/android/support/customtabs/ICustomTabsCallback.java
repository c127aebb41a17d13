// Stand-in for the custom tabs callback interface (androidx.browser is not on the class path).
package android.support.customtabs;

import android.os.IBinder;
import android.os.IInterface;

public interface ICustomTabsCallback extends IInterface {
    String DESCRIPTOR = "android.support.customtabs.ICustomTabsCallback";

    class Stub {
        /** The callback for a binder: its local interface if it has one, else a proxy wrapping it. */
        public static ICustomTabsCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICustomTabsCallback) {
                return (ICustomTabsCallback) local;
            }
            return () -> binder;
        }
    }
}
