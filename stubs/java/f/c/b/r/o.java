// Stand-in for Firebase Cloud Messaging's notification params (no registry serves it): read from the
// message Bundle's "gcm.notification." keys.
package f.c.b.r;

import android.os.Bundle;

public class o {
    public final Bundle a;

    public o(Bundle bundle) {
        a = bundle;
    }

    /** True when "gcm.n.e" is "1", which marks a notification. */
    public static boolean l(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e"));
    }

    public String getString(String name) {
        return a.getString("gcm.notification." + name);
    }
}
