// Stand-in for the custom tabs session death recipient (androidx.browser is not on the class path):
// when the callback's process dies, its binder is dropped from the service's map.
package e.d.b;

import android.os.IBinder;

import androidx.browser.customtabs.CustomTabsService$a;

public class b implements IBinder.DeathRecipient {
    public final CustomTabsService$a a;
    public final c b;

    public b(CustomTabsService$a stub, c token) {
        a = stub;
        b = token;
    }

    @Override
    public void binderDied() {
        synchronized (a.this$0.b) {
            a.this$0.b.remove(b.b);
        }
    }
}
