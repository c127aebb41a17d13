// Stand-in for Firebase Cloud Messaging's message (no registry serves it): the message's Bundle, with
// the data map and notification the service fills in.
package com.google.firebase.messaging;

import android.os.Bundle;

import f.c.b.r.o;

import java.util.Map;

public class RemoteMessage {
    public Bundle b;
    /** Data map; null until the service fills it. */
    public Map<String, String> c;
    /** Notification; null until built. */
    public b d;

    public RemoteMessage(Bundle bundle) {
        b = bundle;
    }

    /** A notification's title a and body b. */
    public static class b {
        public final String a;
        public final String b;

        public b(o params, Object unused) {
            a = params.getString("title");
            b = params.getString("body");
        }
    }
}
