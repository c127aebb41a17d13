/*
 * Checks how the app's messaging service turns incoming push messages into notifications, toasts
 * and vibration under Robolectric. Each test builds a RemoteMessage bundle from key/value pairs,
 * hands it straight to onMessageReceived, then idles the main looper so posted work runs before
 * the notification manager, toast and vibrator shadows are read. push clears earlier notifications
 * first, so assertNote's single-notification check sees only the latest message. deliver skips
 * that clearing and idling when a test needs messages to pile up. The last test follows a
 * notification's pending intent through the splash screen to the screen it leads to.
 */
package com.raldadex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.RemoteMessage;
import com.raldadex.activities.SplashActivity;
import com.raldadex.activities.SubscriptionActivity;
import com.raldadex.activities.WelcomeActivity;
import com.raldadex.fcm.MyFirebaseMessagingService;
import com.raldadex.fcm.PushData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class PushTest extends AppHarness {
    /**
     * Bundle keys as RemoteMessage reads them: N set to "1" marks a message as carrying a
     * notification part, NT and NB are that part's title and body, and X is the app's own data key
     * for JSON content.
     */
    static final String N = "gcm.n.e", NT = "gcm.notification.title", NB = "gcm.notification.body", X = "extraContent";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh service per call, built and created through Robolectric so its onCreate has run
     * before any message arrives.
     */
    static MyFirebaseMessagingService service() {
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /**
     * kv holds alternating keys and values, so its length must be even or kv[i + 1] goes out of
     * bounds; the fixed "from" entry gives each message a sender. Work the service posts to the
     * main looper runs only once a caller idles it, as push does.
     */
    static void deliver(MyFirebaseMessagingService s, String... kv) {
        Bundle b = new Bundle();
        b.putString("from", "123");
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        s.onMessageReceived(new RemoteMessage(b));
    }

    static void push(String... kv) {
        // Cancelling first leaves the shadow's list holding only this message's notification;
        // toasts and the vibrator are not reset here.
        nm().cancelAll();
        deliver(service(), kv);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static NotificationManager nm() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static List<Notification> notes() {
        return shadowOf(nm()).getAllNotifications();
    }

    /**
     * Title and text are joined with "|" into one comparison so a failure shows both; a missing
     * extra reads as "null", so an expected empty text needs an empty text in the notification.
     */
    static void assertNote(String title, String text) {
        assertEquals(1, notes().size());
        Bundle e = notes().get(0).extras;
        assertEquals(title + "|" + text, e.getCharSequence(Notification.EXTRA_TITLE) + "|" + e.getCharSequence(Notification.EXTRA_TEXT));
    }

    /**
     * The Intent saved in the first notification's PendingIntent, that is, what tapping it would
     * start.
     */
    static Intent opens() {
        return shadowOf(notes().get(0).contentIntent).getSavedIntent();
    }

    /**
     * The toast's custom view must contain custom_toast_tv, or this returns null and the caller
     * fails on it.
     */
    static TextView toast(Toast t) {
        return t.getView().findViewById(R.id.custom_toast_tv);
    }

    static void assertToast(String text, int color) {
        TextView tv = toast(ShadowToast.getLatestToast());
        assertEquals(text, tv.getText().toString());
        assertEquals(color, tv.getCurrentTextColor());
    }

    /**
     * Milliseconds of the last vibration as the shadow recorded it; 0 when nothing vibrated.
     */
    static long vibrated() {
        return shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    /** A data push notifies on the app's channel with its texts, opening the splash with its data; a next one adds its own. */
    @Test
    public void dataPushNotifies() {
        push("title", "Hi", "message", "News", "pageId", "7");
        assertNote("Hi", "News");
        assertEquals("raldadex_default", notes().get(0).getChannelId());
        assertNotNull(nm().getNotificationChannel("raldadex_default"));
        assertEquals(SplashActivity.class.getName(), opens().getComponent().getClassName());
        // The splash intent carries the push as a serializable PushData under "pushData"; joining
        // title and pageId checks both fields at once, "Hi" + 7 giving "Hi7".
        PushData d = (PushData) opens().getSerializableExtra("pushData");
        assertEquals("Hi7", d.title + d.pageId);
        // Delivered without cancelling the first notification; a count of 2 shows the second push,
        // with the same pageId, does not replace the first.
        deliver(service(), "title", "Yo", "message", "More", "pageId", "7");
        assertEquals(2, notes().size());
    }

    /** A notification part fills only a missing title or message, with or without extraContent. */
    @Test
    public void notificationFillsMissingTexts() {
        // No title: the title comes from the notification part while the data message stays. The
        // next push reverses this, with extraContent present.
        push("message", "m", N, "1", NT, "NT", NB, "NB");
        assertNote("NT", "m");
        push("title", "t", X, "x", N, "1", NT, "NT", NB, "NB");
        assertNote("t", "NB");
    }

    /** pageId 243 online: its title, a green toast, a 420 ms vibration and the notification. */
    @Test
    public void trackPushTellsOnline() {
        // extraContent is JSON with name and isOnline; the title becomes "<name> is online" and
        // the notification text is empty.
        push("pageId", "243", X, "{\"name\":\"Ann\",\"isOnline\":true}");
        assertNote("Ann is online", "");
        assertToast("Ann is online", 0xFF66BB6A);
        assertEquals(420, vibrated());
    }

    /** pageId 243: bad extraContent shows nothing; offline is orange; each toast keeps its own title. */
    @Test
    public void trackPushBranches() {
        // Not JSON, a JSON array, empty and the literal null: each must produce no notification,
        // toast or vibration, even with a title present.
        for (String bad : new String[]{"oops", "[1]", "", "null"}) {
            push("pageId", "243", "title", "t", X, bad);
            assertTrue(notes().isEmpty());
            assertNull(ShadowToast.getLatestToast());
            assertEquals(0, vibrated());
        }
        push("pageId", "243", X, "{\"name\":\"Bo\",\"isOnline\":false}");
        assertNote("Bo went offline", "");
        assertToast("Bo went offline", 0xFFFFA726);
        // Reset so the check below sees only toasts from the two messages that follow.
        ShadowToast.reset();
        MyFirebaseMessagingService s = service();
        // Both messages go to one service before the looper runs; the silent 240 message adds no
        // toast, so the latest toast must still read Ann's title when it finally shows.
        deliver(s, "pageId", "243", X, "{\"name\":\"Ann\",\"isOnline\":true}");
        deliver(s, "pageId", "240", X, "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ann is online", toast(ShadowToast.getLatestToast()).getText().toString());
    }

    /** pageIds 240 and 245 show nothing, even with texts and a notification part. */
    @Test
    public void silentPages() {
        for (String page : new String[]{"240", "245"}) {
            // Every text source is set at once, so any notification here would mean the page is
            // not kept silent.
            push("pageId", page, "title", "t", "message", "m", X, "{}", N, "1", NT, "NT", NB, "NB");
            assertTrue(notes().isEmpty());
            assertNull(ShadowToast.getLatestToast());
        }
    }

    /** A notification-only message notifies with its title and body; one without texts shows nothing. */
    @Test
    public void notificationOnly() {
        // Only delivery metadata and a pageId: no title, message or notification part, so nothing
        // is shown.
        push("google.message_id", "1", "collapse_key", "k", "pageId", "3");
        assertTrue(notes().isEmpty());
        push(N, "1", NT, "Hello", NB, "Body", "google.message_id", "2");
        assertNote("Hello", "Body");
        assertEquals(SplashActivity.class.getName(), opens().getComponent().getClassName());
    }

    /** A pageId 242 push opens the subscription screen after login; another page goes the usual way. */
    @Test
    public void subscriptionPushAfterLogin() throws Exception {
        // The splash start-up that follows each tap talks to the backend, so it is started before
        // either push.
        backend("{}");
        assertTrue(open("242") instanceof SubscriptionActivity);
        assertTrue(open("1") instanceof WelcomeActivity);
    }

    /**
     * Posts a push for page, taps its notification by sending the content intent, and expects the
     * splash first. Two seconds of looper time plus waiting for the next activity start let the
     * splash finish its start-up, and the screen it then opens is returned.
     */
    Activity open(String page) throws Exception {
        push("pageId", page, "title", "Sale");
        notes().get(0).contentIntent.send();
        assertTrue(next() instanceof SplashActivity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return next();
    }
}
