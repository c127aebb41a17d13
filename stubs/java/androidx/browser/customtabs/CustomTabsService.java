// Stand-in for androidx.browser's custom tabs service (deliberately not on the class path): the calls
// d.a.a.b dispatches, and the map of live session binders.
package androidx.browser.customtabs;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import e.d.b.c;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CustomTabsService extends Service {
    /** Each session's callback binder with its death recipient. */
    public final Map<IBinder, IBinder.DeathRecipient> b = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return new CustomTabsService$a(this);
    }

    public abstract boolean i(long flags);

    public abstract boolean d(c session);

    public abstract boolean c(c session, Uri url, Bundle extras, List<Bundle> otherLikelyBundles);

    public abstract Bundle b(String commandName, Bundle args);

    public abstract boolean g(c session, Bundle bundle);

    public abstract boolean f(c session, Uri url);

    public abstract int e(c session, String message, Bundle extras);

    public abstract boolean h(c session, int relation, Uri origin, Bundle extras);
}
