// Stand-in for androidx.browser's custom tabs service (deliberately not on the class path): the calls
// d.a.a.b dispatches, and the map of live session binders.
package androidx.browser.customtabs;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CustomTabsService extends Service {
    /** Each session's callback binder with its death recipient. */
    public final Map<IBinder, IBinder.DeathRecipient> mDeathRecipientMap = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return new CustomTabsService$a(this);
    }

    public abstract boolean warmup(long flags);

    public abstract boolean newSession(CustomTabsSessionToken session);

    public abstract boolean mayLaunchUrl(CustomTabsSessionToken session, Uri url, Bundle extras, List<Bundle> otherLikelyBundles);

    public abstract Bundle extraCommand(String commandName, Bundle args);

    public abstract boolean updateVisuals(CustomTabsSessionToken session, Bundle bundle);

    public abstract boolean requestPostMessageChannel(CustomTabsSessionToken session, Uri url);

    public abstract int postMessage(CustomTabsSessionToken session, String message, Bundle extras);

    public abstract boolean validateRelationship(CustomTabsSessionToken session, int relation, Uri origin, Bundle extras);
}
