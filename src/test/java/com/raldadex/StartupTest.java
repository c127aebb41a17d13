/*
 * Drives the splash screen's start-up against the local backend and checks each outcome: session
 * handshake, anonymous sign-in, login, maintenance, welcome and update dialogs, failures with
 * retry, and where a push leads. boot starts the backend and wraps its API context in a filter
 * that logs every request into sent and can fail the first fail requests, then launches the
 * splash. started, opened and open advance the main looper in steps of ms, sleeping between steps
 * so the HTTP threads can answer, until the app starts another activity. Tests then read sent,
 * toasts, snackbars and dialogs.
 */
package com.raldadex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.raldadex.activities.*;
import com.raldadex.fcm.PushData;
import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.network.ApiClient;
import app.util.AppCache;

public class StartupTest extends AppHarness {
    /**
     * Filled from the HTTP server's threads while the test thread reads it, hence the synchronized
     * list. Each entry is "<endpoint> <Cookie header list> <body>", e.g. "init [JSESSIONID=old1]
     * {...}", with "null" in place of the list when no cookie was sent.
     */
    final List<String> sent = Collections.synchronizedList(new ArrayList<>());
    /**
     * fail is how many coming API requests get an error answer; ms is the looper time started()
     * advances per step, 0 by default so only tasks already due run.
     */
    int fail, ms;

    SplashActivity boot(String json) throws Exception {
        backend(json);
        String p = "/_ah/api/service/v1/";
        // The context backend registered at this path is replaced so the filter below sees every
        // API call before the usual handler.
        server.server.removeContext(p);
        server.server.createContext(p, server::handle).getFilters().add(new Filter() {
            public void doFilter(HttpExchange e, Chain c) throws java.io.IOException {
                // The body is read in full here so it can be both logged and handed on.
                byte[] b = e.getRequestBody().readAllBytes(), o = "{\"statusCode\":500}".getBytes();
                sent.add(e.getRequestURI().getPath().replace(p, "") + " " + e.getRequestHeaders().get("Cookie") + " " + new String(b));
                // Decremented on every request, so with fail = 1 only the first call gets the
                // error and later ones pass even as fail goes negative. The error is HTTP 200 with
                // statusCode 500 in the body, so it is the app's check of that field that fails.
                if (fail-- > 0) {
                    e.sendResponseHeaders(200, o.length);
                    e.getResponseBody().write(o);
                    e.close();
                    return;
                }
                // Puts the bytes already read back as the request stream so the handler can read
                // the body again; null leaves the response stream unchanged.
                e.setStreams(new ByteArrayInputStream(b), null);
                c.doFilter(e);
            }

            public String description() {
                return "";
            }
        });
        return run(SplashActivity.class);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The real 100 ms sleep lets network threads progress; then the main looper's clock moves by
     * ms and due tasks run.
     */
    static void idle(long ms) throws Exception {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * At most 100 rounds, so a condition that never holds ends the wait instead of hanging, and
     * the caller's next assertion fails.
     */
    static void step(int ms, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
            idle(ms);
    }

    /**
     * Pops the pending activity start; returns null if none came within 100 rounds, and opened
     * then throws.
     */
    Intent started() throws Exception {
        step(ms, () -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    boolean opened(Class<?> c) throws Exception {
        return started().getComponent().getClassName().equals(c.getName());
    }

    /**
     * The activity is built from the started intent itself, so extras such as pushData reach it.
     */
    Activity open() throws Exception {
        Intent i = started();
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    /**
     * The trailing space keeps one endpoint from matching another whose name starts the same way.
     */
    List<String> sent(String path) {
        return sent.stream().filter(s -> s.startsWith(path + " ")).collect(Collectors.toList());
    }

    /**
     * Texts of every toast shown during the test, in order, read from the app's custom toast view.
     */
    static List<String> toasts() {
        return shadowOf(app()).getShownToasts().stream().map(t -> ((TextView) t.getView().findViewById(R.id.custom_toast_tv)).getText().toString()).collect(Collectors.toList());
    }

    static TextView snack(Activity a, boolean action) throws Exception {
        int id = action ? com.google.android.material.R.id.snackbar_action : com.google.android.material.R.id.snackbar_text;
        await(() -> a.findViewById(id) != null);
        return a.findViewById(id);
    }

    /**
     * Waits until the latest dialog is showing; the cast expects an AppCompat AlertDialog.
     */
    static AlertDialog dialog() throws Exception {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Texts are read before the click because the button dismisses the dialog; the method returns
     * once it has closed.
     */
    static List<String> click(AlertDialog d, int which) throws Exception {
        List<String> shown = texts(d.getWindow().getDecorView());
        d.getButton(which).performClick();
        await(() -> !d.isShowing());
        return shown;
    }

    /** Init carries the saved session, saves the answer's one, and login then uses that. */
    @Test
    public void initSessionHandshake() throws Exception {
        // A session id saved before start must go out as the JSESSIONID cookie on init; the id
        // from the init answer replaces it in prefs, and login must send that one.
        AppCache.getInstance(app()).prefs.put("qq1234567", "old1");
        SplashActivity a = boot("{}");
        assertTrue(opened(WelcomeActivity.class));
        assertTrue(sent("init").get(0).contains("[JSESSIONID=old1]"));
        String id = AppCache.getInstance(app()).prefs.get("qq1234567", String.class);
        assertTrue(sent("login").get(0).contains("[JSESSIONID=" + id + "]"));
        // The backend maps each session id to a user, so this confirms login bound the session to
        // the signed-in user.
        assertEquals(a.userId, server.users.get(id));
    }

    /** With no current user an anonymous account is made, its token fetched, and toasts tell of it. */
    @Test
    public void signInMakesAnonymousAccount() throws Exception {
        SplashActivity a = boot("{}");
        await(() -> a.signedIn);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals(user.getUid(), a.userId);
        assertEquals(user.token, a.token);
        // Order and count of toasts are both checked, so any toast added or dropped on this path
        // fails the test.
        assertEquals(List.of("Signing in…", "Signing in…", "Signed in", "Signed in"), toasts());
    }

    /** Login waits for the title fade, sends token, uid, FIREBASE and Android id, stores ads and opens welcome. */
    @Test
    public void loginAfterSignInAndFade() throws Exception {
        // Pausing the Choreographer shadow makes the title fade advance only as looper time
        // passes; the 15 ms steps below keep it from finishing before the check.
        ShadowChoreographer.setPaused(true);
        // Fixed ANDROID_ID, expected back as dId in the login body.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "aid7");
        SplashActivity a = boot("{}");
        step(15, () -> a.signedIn);
        idle(15);
        // Signed in but the fade is still running, so login must not have gone out yet.
        assertTrue(a.signedIn && sent("login").isEmpty());
        // Larger steps from here let the fade finish and login run.
        ms = 100;
        Activity w = open();
        // The body's field order is part of the check: token, userId, loginType, then dId.
        assertTrue(sent("login").get(0).endsWith("{\"token\":\"" + a.token + "\",\"userId\":\"" + a.userId + "\",\"loginType\":\"FIREBASE\",\"dId\":\"aid7\"}"));
        // Keys are used as the app stores them; login as a non-subscriber must leave this flag
        // true.
        assertTrue(AppCache.getInstance(a).prefs.preferences.getBoolean("qq12345", false));
        assertTrue(texts(w).contains("Know when the numbers you care about come online."));
    }

    /** Welcome's continue opens the main screen, and the next start skips the welcome. */
    @Test
    public void welcomeContinueThenSkipped() throws Exception {
        boot("{}");
        Activity w = open();
        w.findViewById(R.id.activity_welcome_continue_btn).performClick();
        Activity m = open();
        // Continue must finish the welcome screen and open the main screen.
        assertTrue(m instanceof MainActivity && w.isFinishing());
        // Waits for the main screen to load before stating what it shows with nothing tracked.
        await(() -> texts(m).contains("No numbers tracked yet"));
        assertTrue(texts(m).contains("No numbers tracked yet"));
        // A second start after continuing goes straight to the main screen.
        run(SplashActivity.class);
        assertTrue(opened(MainActivity.class));
    }

    /** A session the server does not know (806) opens the splash again, from login and from main. */
    @Test
    public void unknownSessionOpensSplash() throws Exception {
        ShadowChoreographer.setPaused(true);
        SplashActivity a = boot("{}");
        step(15, () -> a.signedIn);
        // Clearing the backend's session map makes the coming login hit an unknown session.
        server.users.clear();
        ms = 100;
        assertTrue(opened(SplashActivity.class));
        // A session id the backend never issued; starting the main screen with it must also lead
        // back to the splash.
        ApiClient.getInstance().sessionInterceptor.sessionId = "gone";
        run(MainActivity.class);
        assertTrue(opened(SplashActivity.class));
    }

    /** A future maintenance end shows the time left; OK closes the app and sign-in never starts. */
    @Test
    public void maintenanceStops() throws Exception {
        // 3,625,000 ms is 1 h 0 min 25 s ahead; seconds pass before the text is built, so the
        // pattern accepts 01:00:10 to 01:00:29.
        SplashActivity a = boot("{\"maintenanceEnd\":" + (System.currentTimeMillis() + 3625000) + "}");
        assertTrue(snack(a, false).getText().toString().matches("The service is under maintenance. Please come back in 01:00:[12]\\d\\."));
        // After the action the activity finishes, and no user, login or toast may exist since
        // sign-in never began.
        snack(a, true).performClick();
        idle(3000);
        assertTrue(a.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(sent("login").isEmpty() && toasts().isEmpty());
    }

    /** The welcome message's positive button opens the url or, with none, signs in; negative signs in. */
    @Test
    public void welcomeMessageDialog() throws Exception {
        SplashActivity a = boot("{\"welcomeMessage\":{\"title\":\"Hi\",\"message\":\"News\",\"positiveText\":\"Go\",\"negativeText\":\"Skip\"},\"url\":\"https://example.com/n\"}");
        // Texts in view order: title, message, then the negative and positive buttons. With a url,
        // positive opens it and does not sign in.
        assertEquals(List.of("Hi", "News", "Skip", "Go"), click(dialog(), AlertDialog.BUTTON_POSITIVE));
        assertEquals("https://example.com/n", started().getDataString());
        assertFalse(a.signedIn);
        // Without a url both buttons lead to sign-in and the welcome screen; a new splash is run
        // for each.
        server.data.url = null;
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            SplashActivity b = run(SplashActivity.class);
            click(dialog(), which);
            assertTrue(b.signedIn);
            assertTrue(opened(WelcomeActivity.class));
        }
    }

    /** Forced update (-2) only offers the store; soft update (-1) offers it and Later signs in. */
    @Test
    public void updateDialogs() throws Exception {
        // forcedMinVersion 12 brings the forced dialog, per the texts checked below; it cannot be
        // cancelled, and its only button opens the store page for the app's package.
        SplashActivity a = boot("{\"forcedMinVersion\":12}");
        AlertDialog d = dialog();
        assertFalse(shadowOf(d).isCancelable());
        assertEquals(List.of("Update available", "This version is no longer supported. Please update the app to go on.", "Update"), click(d, AlertDialog.BUTTON_POSITIVE));
        assertEquals("market://details?id=com.raldadex", started().getDataString());
        assertFalse(a.signedIn);
        // Switching to a soft minimum brings the dialog with Later, which goes on to sign-in.
        server.data.forcedMinVersion = 0;
        server.data.softMinVersion = 12;
        SplashActivity b = run(SplashActivity.class);
        assertEquals(List.of("Update available", "A new version is available. Update now?", "Later", "Update"), click(dialog(), AlertDialog.BUTTON_NEGATIVE));
        assertTrue(b.signedIn);
        assertTrue(opened(WelcomeActivity.class));
    }

    /** An error answer or no answer shows a snackbar whose "Try again" repeats init. */
    @Test
    public void initFailureOffersRetry() throws Exception {
        // Only the first request, init, gets the error answer; the retry goes through.
        fail = 1;
        SplashActivity a = boot("{}");
        assertEquals("The service could not be reached.", snack(a, false).getText().toString());
        assertFalse(a.signedIn);
        snack(a, true).performClick();
        assertTrue(opened(WelcomeActivity.class));
        // Two init entries show the retry repeated init rather than skipping it.
        assertEquals(2, sent("init").size());
        // With the server gone the request fails at connection; 100 ms steps give that time before
        // the snackbar is expected.
        server.stop();
        SplashActivity b = run(SplashActivity.class);
        step(100, () -> b.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Try again", snack(b, true).getText().toString());
    }

    /** A failed anonymous sign-in or token fetch shows a snackbar whose "Try again" signs in once more. */
    @Test
    public void signInFailureOffersRetry() throws Exception {
        // The first anonymous sign-in fails; the retry falls through to the normal one.
        FirebaseAuth.instance = new FirebaseAuth() {
            int calls;
            @Override
            public Task<AuthResult> signInAnonymously() {
                return calls++ == 0 ? Tasks.forException(new Exception("offline")) : super.signInAnonymously();
            }
        };
        SplashActivity a = boot("{}");
        assertEquals("Sign-in failed", snack(a, false).getText().toString());
        snack(a, true).performClick();
        assertTrue(opened(WelcomeActivity.class));
        // A signed-in user whose first token fetch fails, so the retry for the token step is
        // covered apart from sign-in.
        FirebaseAuth.getInstance().currentUser = new FirebaseUser("u1") {
            int calls;
            @Override
            public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
                return calls++ == 0 ? Tasks.forException(new Exception("offline")) : super.getIdToken(forceRefresh);
            }
        };
        SplashActivity b = run(SplashActivity.class);
        snack(b, true).performClick();
        assertTrue(opened(WelcomeActivity.class));
        // The retried token fetch keeps the existing user rather than making an anonymous one.
        assertEquals("u1", b.userId);
    }

    /** A signed-in user skips the anonymous account; a subscriber gets no ads; a 242 push opens the subscription, then main. */
    @Test
    public void loginBranches() throws Exception {
        // An existing user skips anonymous sign-in, and the backend lists that user as a
        // subscriber.
        FirebaseAuth.getInstance().currentUser = new FirebaseUser("u1");
        backend("{}").subscribers.add("u1");
        PushData p = new PushData();
        p.pageId = 242;
        // The splash is started as a tapped push would start it, with PushData under "pushData".
        Intent i = new Intent(app(), SplashActivity.class).putExtra("pushData", p);
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class, i).setup().get();
        Activity s = open();
        assertTrue(s instanceof SubscriptionActivity);
        assertEquals("u1", a.userId);
        // One pair of toasts, for signing in the existing user.
        assertEquals(List.of("Signing in…", "Signed in"), toasts());
        // The default of true makes the check meaningful: the flag must have been written false
        // for the subscriber.
        assertFalse(AppCache.getInstance(a).prefs.preferences.getBoolean("qq12345", true));
        // Back from the subscription screen reached by push goes to the main screen.
        s.onBackPressed();
        assertTrue(opened(MainActivity.class));
        // Any other page, here 243, takes the usual path to the welcome screen.
        p.pageId = 243;
        Robolectric.buildActivity(SplashActivity.class, i.putExtra("pushData", p)).setup();
        assertTrue(opened(WelcomeActivity.class));
    }
}
