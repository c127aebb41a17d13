package com.raldadex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.raldadex.activities.SplashActivity;
import com.raldadex.activities.WelcomeActivity;

import org.junit.Test;

import java.nio.file.Paths;
import java.time.Duration;

/**
 * The start: the backend stand-in on the shipped data, then the launcher screen under Robolectric,
 * each screen the app opens in turn, with the texts it shows printed.
 */
public class Start extends AppHarness {

    @Test
    public void start() throws Exception {
        backend(Paths.get("stubs/backend/data.json"));
        System.out.println("Backend stand-in at " + server.baseUrl());
        Activity screen = run(SplashActivity.class);
        String shown = "";
        // Runs until no new screen has opened for 10 s of the app's time.
        for (int quiet = 0; quiet < 100; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            String now = "[" + screen.getClass().getSimpleName() + "] " + texts(screen);
            if (!now.equals(shown)) {
                System.out.println(shown = now);
            }
            Activity opened = next();
            if (opened != null) {
                screen = opened;
                quiet = 0;
            }
        }
        assertTrue(screen instanceof WelcomeActivity);
    }
}
