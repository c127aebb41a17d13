package com.raldadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.network.ApiClient;
import app.util.AppCache;
import stub.backend.BackendServer;

/**
 * What the tests share: the backend stand-in on a data file the test writes, a fresh app state per
 * test, and the host's part (running screens, idling the main looper, reading visible texts).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    static {
        // The host's VM: Retrofit then hands its answers to the main looper, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    public BackendServer server;

    @Before
    public void freshApp() {
        ApiClient.instance = null;
        AppCache.instance = null;
        FirebaseAuth.instance = null;
        FirebaseAnalytics.instance = null;
        FirebaseInstanceId.instance = null;
    }

    @After
    public void stopBackend() {
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the backend stand-in on this JSON data and points the app at it. */
    public BackendServer backend(String json) throws Exception {
        Path file = Files.createTempFile("backend", ".json");
        Files.writeString(file, json);
        return backend(file);
    }

    public BackendServer backend(Path dataFile) throws Exception {
        server = BackendServer.start(dataFile);
        System.setProperty("raldadex.backend", server.baseUrl());
        return server;
    }

    /** Idles the main looper, without moving its clock, until done holds (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T run(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Runs the screen the app started last, or returns null when it started none. */
    public static Activity next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts a person sees on this view tree. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
