// Stand-in for the custom tabs session death recipient (androidx.browser is not on the class path):
// when the callback's process dies, its binder is dropped from the service's map.
package e.d.b;

import android.os.IBinder;

import androidx.browser.customtabs.CustomTabsService$a;
import androidx.browser.customtabs.CustomTabsSessionToken;

public class b implements IBinder.DeathRecipient {
    public final CustomTabsService$a a;
    public final CustomTabsSessionToken b;

    public b(CustomTabsService$a stub, CustomTabsSessionToken token) {
        a = stub;
        b = token;
    }

    @Override
    public void binderDied() {
        synchronized (a.this$0.mDeathRecipientMap) {
            a.this$0.mDeathRecipientMap.remove(b.getCallbackBinder());
        }
    }
}
