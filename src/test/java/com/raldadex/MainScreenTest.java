package com.raldadex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import com.android.billingclient.api.BillingStore;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.raldadex.activities.*;
import com.raldadex.backend.data.model.TrackModel;
import com.raldadex.backend.data.request.PurchaseRequest;
import com.vorlonsoft.android.rate.AppRate;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import app.network.ApiClient;
import app.util.*;
import stub.backend.BackendServer;

public class MainScreenTest extends AppHarness {
    final List<String> sent = new CopyOnWriteArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();
    MainActivity m;

    PreferenceStore prefs() {
        return AppCache.getInstance(app).prefs;
    }

    static TrackModel t(String name, String number) {
        TrackModel t = new TrackModel();
        t.name = name;
        t.number = number;
        return t;
    }

    void login(String json, TrackModel... tracks) throws Exception {
        backend(json);
        server.server.removeContext(BackendServer.PREFIX);
        server.server.createContext(BackendServer.PREFIX, x -> {
            byte[] body = x.getRequestBody().readAllBytes();
            x.setStreams(new ByteArrayInputStream(body), null);
            sent.add(x.getRequestURI().getPath().substring(20) + new String(body));
            server.handle(x);
        });
        server.users.put("s1", "user1");
        server.tracks.put("user1", new ArrayList<>(List.of(tracks)));
        prefs().put("qq1234567", "s1");
        ApiClient.getInstance().sessionInterceptor.sessionId = "s1";
    }

    void open() throws Exception {
        assertTrue(spins(() -> m = run(MainActivity.class)));
    }

    boolean spins(Runnable step) throws Exception {
        boolean on;
        synchronized (server) {
            step.run();
            on = m.refreshLayout.isRefreshing();
        }
        await(() -> !m.refreshLayout.isRefreshing());
        assertFalse(m.refreshLayout.isRefreshing());
        return on;
    }

    List<String> sent(String path) {
        return sent.stream().filter(s -> s.startsWith(path)).toList();
    }

    static void tick(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    View row(int i) {
        return m.tracksRecyclerView.findViewHolderForAdapterPosition(i).itemView;
    }

    Drawable icon(int i) {
        return ((TextView) row(i).findViewById(R.id.item_track_status_tv)).getCompoundDrawablesRelative()[0];
    }

    /** The list loads under the spinner; each row shows name, number and state, a recycled row too. */
    @Test
    public void showsTrackedNumbers() throws Exception {
        login("{\"sessions\":{\"+1\":[{\"start\":1}],\"+2\":[{\"start\":1,\"end\":9}]}}",
                t("Ann", "+1"), t("Bob", "+2"), t("Cy", "+3"));
        open();
        String seen = new SimpleDateFormat("dd/MM/yyyy\nHH:mm:ss").format(new Date(9));
        assertEquals(List.of("Ann", "+1", "online", "Bob", "+2", "last seen", seen, "Cy", "+3", "last seen",
                "loading…"), texts(m.refreshLayout));
        assertEquals(android.R.drawable.presence_online, shadowOf(icon(0)).getCreatedFromResId());
        assertNull(icon(1));
        assertEquals(View.GONE, m.findViewById(R.id.activity_main_native_ad_placeholder).getVisibility());
        RecyclerView.ViewHolder recycled = m.tracksRecyclerView.findViewHolderForAdapterPosition(1);
        m.tracksRecyclerView.getAdapter().onBindViewHolder(recycled, 0);
        assertEquals(List.of("Ann", "+1", "online"), texts(recycled.itemView));
    }

    /** Empty list: gradient text; a pull and OK results reload, cancelled ones don't. */
    @Test
    public void reloads() throws Exception {
        login("{}");
        open();
        assertEquals(List.of("No numbers tracked yet"), texts(m.refreshLayout));
        assertTrue(m.emptyTextView.getPaint().getShader() instanceof LinearGradient);
        assertFalse(FirebaseAnalytics.instance.userProperties.containsKey("total_track"));
        List<TrackModel> list = server.tracks.get("user1");
        list.add(t("Ann", "+1"));
        OnRefreshListener pull = ReflectionHelpers.getField(m.refreshLayout, "mListener");
        assertTrue(spins(pull::onRefresh));
        assertEquals(List.of("Ann", "+1", "last seen", "loading…"), texts(m.refreshLayout));
        for (int[] c : new int[][]{{242, 0}, {243, 0}, {242, -1}, {243, -1}}) {
            list.get(0).name = "Ann" + c[0] + c[1];
            (c[0] == 242 ? m.addTrackButton : row(0)).performClick();
            IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
            assertEquals(c[1] == -1, spins(() -> shadowOf(m).receiveResult(r.intent, c[1], null)));
            assertEquals(c[1] == -1, texts(m).contains("Ann" + c[0] + c[1]));
        }
    }

    /** A row or its icon opens its stats screen; the add button the add screen. */
    @Test
    public void opensScreens() throws Exception {
        login("{}", t("Ann", "+1"), t("Bob", "+2"));
        open();
        assertEquals("2", FirebaseAnalytics.instance.userProperties.get("total_track"));
        for (View v : new View[]{row(1), row(1).findViewById(R.id.item_track_detail_iv)}) {
            v.performClick();
            IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
            assertEquals(243, r.requestCode);
            Activity stats = Robolectric.buildActivity(NumberStatsActivity.class, r.intent).setup().get();
            assertTrue(texts(stats).contains("Bob +2"));
        }
        m.addTrackButton.performClick();
        IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(new ComponentName(app, TrackActivity.class), r.intent.getComponent());
        assertEquals(242, r.requestCode);
        FirebaseAnalytics fa = FirebaseAnalytics.instance;
        assertEquals(List.of("add_number"), fa.eventNames);
        assertEquals(2, fa.eventParams.get(0).getInt("track_count"));
    }

    /** The push token is sent when it differs from the stored one, stored on success. */
    @Test
    public void sendsPushToken() throws Exception {
        login("{}");
        server.users.remove("s1");
        run(MainActivity.class);
        await(() -> sent("upd").size() == 1);
        settle();
        assertNull(AppCache.getInstance(app).getStoredString());
        server.users.put("s1", "user1");
        open();
        await(() -> FirebaseInstanceId.instance.token.equals(AppCache.getInstance(app).getStoredString()));
        open();
        settle();
        FirebaseInstanceId.instance = null;
        open();
        await(() -> FirebaseInstanceId.instance.token.equals(server.tokens.get("user1")));
        assertEquals(3, sent("upd").size());
    }

    int launches() {
        return app.getSharedPreferences("androidrate_pref_file", 0).getInt("androidrate_launch_times", 0);
    }

    /** Each start counts a launch; from the second the rate dialog is due. */
    @Test
    public void countsLaunchesForRating() throws Exception {
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
        login("{}");
        open();
        assertEquals(1, launches());
        assertFalse(AppRate.with(app).shouldShowRateDialog());
        open();
        assertEquals(2, launches());
        assertTrue(AppRate.showRateDialogIfMeetsConditions(m));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .containsAll(List.of("Rate the app", "Rate now", "Later", "No, thanks")));
    }

    /** With ads on, a native ad fills the placeholder and dies with the screen. */
    @Test
    public void showsNativeAd() throws Exception {
        login("{}");
        prefs().preferences.edit().putBoolean("qq12345", true).apply();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        m = c.get();
        assertEquals(View.VISIBLE, m.findViewById(R.id.activity_main_native_ad_placeholder).getVisibility());
        TemplateView ad = m.findViewById(R.id.my_template);
        c.destroy();
        assertTrue(ad.nativeAd.destroyed);
    }

    /** A stored purchase request is resent at start, cleared only on success. */
    @Test
    public void resendsStoredPurchase() throws Exception {
        login("{}");
        prefs().put("qq123456", new PurchaseRequest("subs_m", "", "o1"));
        open();
        await(() -> sent("pur").size() == 1);
        settle();
        assertNull(m.iapClient);
        assertEquals("o1", prefs().get("qq123456", PurchaseRequest.class).orderId);
        prefs().put("qq123456", new PurchaseRequest("subs_m", "t1", "o1"));
        open();
        await(() -> prefs().get("qq123456", PurchaseRequest.class) == null);
        assertNull(prefs().get("qq123456", PurchaseRequest.class));
        assertEquals(2, sent("pur").size());
    }

    /** With none stored, each unacknowledged subscription is sent to the server. */
    @Test
    public void sendsUnacknowledgedSubscriptions() throws Exception {
        login("{}");
        BillingStore store = new BillingStore();
        String v = "com.android.vending";
        Intent intent = new Intent(v + ".billing.InAppBillingService.BIND").setPackage(v);
        ResolveInfo ri = new ResolveInfo();
        ServiceInfo si = ri.serviceInfo = new ServiceInfo();
        si.packageName = v;
        si.name = v + ".billing.InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, ri);
        ComponentName cn = new ComponentName(v, si.name);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(intent).setComponent(cn), cn, store);
        String p = "{\"productId\":\"subs_%s\",\"purchaseToken\":\"t%1$s\",\"orderId\":\"o%1$s\"%s}";
        store.addPurchase("subs", String.format(p, "a", ",\"acknowledged\":false"));
        store.addPurchase("subs", String.format(p, "b", ",\"acknowledged\":true"));
        store.addPurchase("subs", String.format(p, "c", ""));
        store.addPurchase("inapp", String.format(p, "d", ",\"acknowledged\":false"));
        open();
        await(() -> sent("pur").size() > 0);
        settle();
        assertEquals(List.of("purchase{\"orderId\":\"oa\",\"productId\":\"subs_a\",\"token\":\"ta\"}"), sent("pur"));
    }

    /** Back shows the toast; again within 2 s closes the app; after 2 s it starts over. */
    @Test
    public void backTwiceExits() throws Exception {
        login("{}");
        open();
        back();
        assertEquals("Press back again to exit",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_tv)).getText()
                        .toString());
        tick(2000);
        back();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(m.isFinishing());
        tick(1990);
        back();
        assertTrue(m.isFinishing());
    }

    void back() {
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
