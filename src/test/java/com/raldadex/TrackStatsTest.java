/*
 * Robolectric tests that drive the app's screens against an in-process backend whose state they
 * seed and inspect through `server`. main() loads the backend with JSON data, ties session "s1" to
 * user "u1", preloads that user's tracks and waits until MainActivity has finished loading. Tests
 * then click through to the track, country search, stats and subscription screens, and back()
 * hands each child's result to its parent. Each test checks both the visible text and the server's
 * stored tracks. numberStats shifts the default time zone, and zone() restores it after every
 * test.
 */
package com.raldadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.raldadex.activities.MainActivity;
import com.raldadex.activities.NumberStatsActivity;
import com.raldadex.activities.SubscriptionActivity;
import com.raldadex.activities.TrackActivity;
import com.raldadex.activities.country.CountryItem;
import com.raldadex.activities.country.CountrySearchActivity;
import com.raldadex.backend.data.model.TrackModel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import app.network.ApiClient;

public class TrackStatsTest extends AppHarness {
    /**
     * Captured when the test instance is created, before any test body changes the default zone.
     */
    final TimeZone zone = TimeZone.getDefault();

    @After
    public void zone() {
        TimeZone.setDefault(zone);
    }

    MainActivity main(String json, String... tracks) throws Exception {
        backend(json);
        // Pairs the client's session id with user u1 on the server, so the tracks added below
        // belong to the session the app uses.
        ApiClient.getInstance().sessionInterceptor.sessionId = "s1";
        server.users.put("s1", "u1");
        for (String t : tracks) {
            server.tracksOf("u1").add(new Gson().fromJson(t, TrackModel.class));
        }
        MainActivity main = run(MainActivity.class);
        // Waits for the first load to finish, so the list already reflects the seeded tracks when
        // the test starts clicking.
        await(() -> !main.refreshLayout.isRefreshing());
        return main;
    }

    TrackActivity add(MainActivity main) throws Exception {
        main.findViewById(R.id.activity_welcome_continue_btn).performClick();
        return (TrackActivity) next();
    }

    static void back(Activity parent, Activity child) {
        // Delivers the child's result code and intent to the parent as if the child had finished,
        // matched through the intent that started the child.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task that falls due, which
        // lets tests step through the search delay exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Reads the text at index field from each row that is currently laid out, so rows scrolled off
     * screen are not included.
     */
    static List<String> rows(RecyclerView rv, int field) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(texts(rv.getChildAt(i)).get(field));
        }
        return out;
    }

    /** Adding a number: country, number, name and switches saved; the main list shows the new row. */
    @Test
    public void addNumber() throws Exception {
        // The free limit of 1 with no existing tracks lets the first number through.
        MainActivity main = main("{freeLimit:1}");
        TrackActivity track = add(main);
        track.countryButton.performClick();
        CountrySearchActivity pick = (CountrySearchActivity) next();
        ((RecyclerView) pick.findViewById(R.id.country_list_recycler)).getChildAt(0).performClick();
        back(track, pick);
        // The first row of the list is Argentina, shown as flag, dial code and ISO code.
        assertEquals("\uD83C\uDDE6\uD83C\uDDF7 +54 AR", track.countryButton.getText().toString());
        // The surrounding spaces and the missing dial code show that the saved number is trimmed
        // and prefixed with +54.
        track.numberText.setText(" 91234567 ");
        track.nameText.setText("Ann");
        // Only the online switch is toggled, so the saved flags are ona true and ofna false.
        track.onlineSwitch.performClick();
        track.findViewById(R.id.activity_track_save_btn).performClick();
        await(track::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(track).getResultCode());
        TrackModel saved = server.tracksOf("u1").get(0);
        assertEquals("+5491234567 Ann true false", saved.number + " " + saved.name + " " + saved.ona + " " + saved.ofna);
        back(main, track);
        await(() -> texts(main).contains("Ann"));
        assertTrue(texts(main).contains("+5491234567"));
    }

    /** Past the free limit the subscription screen opens with the server's products; an empty number shows the server's message. */
    @Test
    public void addRefused() throws Exception {
        // One track is already stored and the limit is 1, so any new number goes over the limit,
        // and the server's refusal carries the two products.
        MainActivity main = main("{freeLimit:1,products:[{productId:'subs_month'},{productId:'pack_3'}]}", "{id:1,number:'+111',name:'Old'}");
        TrackActivity track = add(main);
        // Saving with an empty number returns the server's message, and the screen shows it.
        track.findViewById(R.id.activity_track_save_btn).performClick();
        await(() -> texts(track).contains("The number is missing"));
        assertTrue(texts(track).contains("The number is missing"));
        track.numberText.setText("222");
        track.findViewById(R.id.activity_track_save_btn).performClick();
        // Over the limit, the track screen opens the subscription screen instead of finishing, and
        // no track is stored.
        await(() -> shadowOf(track).peekNextStartedActivity() != null);
        SubscriptionActivity sub = (SubscriptionActivity) next();
        assertEquals("subs_month pack_3", sub.products.get(0).productId + " " + sub.products.get(1).productId);
        assertFalse(track.isFinishing());
        assertEquals(1, server.tracksOf("u1").size());
    }

    /**
     * Types a query, then advances the looper clock by wait ms.
     */
    void search(CountrySearchActivity pick, String query, long wait) {
        ((TextView) pick.findViewById(R.id.country_list_search_tv)).setText(query);
        idle(wait);
    }

    /** Country search: all of R.array.CountryCodes, filtered 200 ms after the last key by code, name or dial number in any case; a row returns its country, back a cancel. */
    @Test
    public void pickCountry() throws Exception {
        CountrySearchActivity pick = run(CountrySearchActivity.class);
        RecyclerView rv = pick.findViewById(R.id.country_list_recycler);
        int all = pick.getResources().getStringArray(R.array.CountryCodes).length;
        assertEquals(all, rv.getAdapter().getItemCount());
        // "x" is replaced after only 150 ms, so it is never applied, and "gEr" has waited 199 ms,
        // one short of the 200 ms delay.
        search(pick, "x", 150);
        search(pick, "gEr", 199);
        // Real time passing changes nothing, because the delay runs on the looper clock, so the
        // full list is still shown.
        Thread.sleep(300);
        idle(0);
        assertEquals(all, rv.getAdapter().getItemCount());
        // The extra 1 ms reaches 200 ms after the last key. "gEr" then matches Germany and Nigeria
        // by name, ignoring case.
        idle(1);
        await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Germany", "Nigeria"), rows(rv, 2));
        // "gb" matches only by country code.
        search(pick, "gb", 200);
        await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(List.of("United Kingdom"), rows(rv, 2));
        search(pick, "", 200);
        await(() -> rv.getAdapter().getItemCount() == all);
        // "38" matches dial codes, and the rows keep their order from the array. Row 1 is Serbia's
        // 381, returned under the key "zxcasdq".
        search(pick, "38", 200);
        await(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals(List.of("385", "381", "380"), rows(rv, 1));
        rv.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        CountryItem item = (CountryItem) shadowOf(pick).getResultIntent().getSerializableExtra("zxcasdq");
        assertEquals("RS 381 Serbia", item.code + " " + item.dialCode + " " + item.name);
        CountrySearchActivity cancel = run(CountrySearchActivity.class);
        cancel.onBackPressed();
        assertTrue(cancel.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
    }

    /**
     * Opens the first tracked number and waits until its stats adapter is set, which means the
     * sessions have loaded.
     */
    NumberStatsActivity stats(MainActivity main) throws Exception {
        main.tracksRecyclerView.getChildAt(0).performClick();
        NumberStatsActivity stats = (NumberStatsActivity) next();
        await(() -> stats.statsRecyclerView.getAdapter() != null);
        return stats;
    }

    /** A number's stats: today's sessions with start, end and duration coloured by length, the open one "online". */
    @Test
    @Config(qualifiers = "h1000dp")
    public void numberStats() throws Exception {
        // Six sessions start 11 minutes apart from 70 minutes ago, so the last one starts 15
        // minutes ago. The longest lasts 600 s, so none overlap.
        long now = System.currentTimeMillis(), base = now - 70 * 60000;
        // Picks an offset that makes the local hour about noon. At 03:xx UTC it gives GMT+9, and
        // at 20:xx it gives GMT-8. This keeps the whole 70-minute span on today's local date.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - now / 3600000 % 24)));
        int[] secs = {119, 120, 180, 240, 600};
        StringBuilder json = new StringBuilder("{sessions:{'+4912':[");
        for (int i = 0; i < 6; i++) {
            // The sixth session ends at 0, which marks it as still online.
            json.append(i > 0 ? ",{start:" : "{start:").append(base + i * 660000).append(",end:").append(i < 5 ? base + i * 660000 + secs[i] * 1000 : 0).append("}");
        }
        MainActivity main = main(json + "]}}", "{id:5,number:'+4912',name:'Bob'}");
        NumberStatsActivity stats = stats(main);
        assertTrue(texts(stats).contains("Bob +4912"));
        RecyclerView rv = stats.statsRecyclerView;
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        List<String> starts = new ArrayList<>(), ends = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            starts.add(time.format(base + i * 660000));
            // The open session's end column shows 00:00:00 instead of a time.
            ends.add(i < 5 ? time.format(base + i * 660000 + secs[i] * 1000) : "00:00:00");
        }
        assertEquals(starts, rows(rv, 0));
        assertEquals(ends, rows(rv, 1));
        // Durations are shown as mm:ss, so 119 s is 01:59. The open session shows "online".
        assertEquals(List.of("01:59", "02:00", "03:00", "04:00", "10:00", "online"), rows(rv, 2));
        // Expected colours in row order. The 119 s and 120 s rows check the boundary between grey
        // and blue at two minutes, and the open session is green.
        int[] colors = {R.color.grey_500, R.color.blue_500, R.color.yellow_500, R.color.purple_500, R.color.red_500, R.color.green_500};
        for (int i = 0; i < 6; i++) {
            assertEquals(stats.getColor(colors[i]), ((TextView) rv.getChildAt(i).findViewById(R.id.item_stats_duration_tv)).getCurrentTextColor());
        }
    }

    /** Changing a notification switch or pausing reaches the server and returns OK, so the main list reloads. */
    @Test
    public void updateAndPause() throws Exception {
        // Bob is stored with ofna set and ona left false.
        MainActivity main = main("{}", "{id:5,number:'+4912',name:'Bob',ofna:true}");
        NumberStatsActivity stats = stats(main);
        assertTrue(stats.offlineSwitch.isChecked());
        // The result stays CANCELED until a change reaches the server.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(stats).getResultCode());
        // Turning on the online switch sends both flags, so the server stores ona and ofna as
        // true.
        stats.onlineSwitch.performClick();
        TrackModel track = server.tracksOf("u1").get(0);
        await(() -> shadowOf(stats).getResultCode() == Activity.RESULT_OK);
        assertTrue(track.ona && track.ofna);
        // Pausing removes the track from the server. The OK result then makes the main list reload
        // and show its empty-list text.
        stats.findViewById(R.id.activity_number_stats_pause_btn).performClick();
        await(() -> server.tracksOf("u1").isEmpty());
        stats.onBackPressed();
        back(main, stats);
        await(() -> texts(main).contains("No numbers tracked yet"));
        assertFalse(texts(main).contains("Bob"));
    }
}
