// Stand-in for the custom tabs callback interface (androidx.browser is not on the class path).
package d.a.a;

import android.os.IBinder;
import android.os.IInterface;

public interface a extends IInterface {
    String DESCRIPTOR = "android.support.customtabs.ICustomTabsCallback";

    class a_2 {
        /** The callback for a binder: its local interface if it has one, else a proxy wrapping it. */
        public static a y(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof a) {
                return (a) local;
            }
            return () -> binder;
        }
    }
}
