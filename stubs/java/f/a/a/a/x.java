// Stand-in for Play billing's purchases-updated broadcast holder (no registry serves it): its context and receiver.
package f.a.a.a;

import android.content.Context;

public class x {
    public Context a;
    public y b;

    public x(Context context, i_2 listener) {
        a = context;
        b = new y(this, listener);
    }
}
