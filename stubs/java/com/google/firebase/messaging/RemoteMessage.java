// Stand-in for Firebase Cloud Messaging's message (no registry serves it): the message's Bundle, with
// the data map and notification the service fills in.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;

public class RemoteMessage {
    public Bundle bundle;
    /** Data map; null until the service fills it. */
    public Map<String, String> data;
    /** Notification; null until built. */
    public Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** A notification's title and body. */
    public static class Notification {
        private final String title;
        private final String body;

        public Notification(NotificationParams params) {
            title = params.getString("title");
            body = params.getString("body");
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
