// Stand-in for Firebase Cloud Messaging's notification params (no registry serves it): read from the
// message Bundle's "gcm.notification." keys.
package com.google.firebase.messaging;

import android.os.Bundle;

public class NotificationParams {
    public final Bundle data;

    public NotificationParams(Bundle data) {
        this.data = data;
    }

    /** True when "gcm.n.e" is "1", which marks a notification. */
    public static boolean isNotification(Bundle data) {
        return "1".equals(data.getString("gcm.n.e"));
    }

    public String getString(String name) {
        return data.getString("gcm.notification." + name);
    }
}
