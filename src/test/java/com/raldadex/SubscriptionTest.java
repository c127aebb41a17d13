/*
 * Tests the subscription screen end to end: products come from the backend or the starting intent,
 * prices and titles from an in-memory billing store, and purchases pass through checkout, server
 * verification and consumption. store registers a billing service so the app's billing bind lands
 * on a BillingStore, shop fills it with a monthly, a yearly and an in-app product, and session
 * sets a session the backend accepts in prefs and the API client alike. open waits until loading
 * ends; item, page and snack read the product pager and the latest snackbar. pid reads the last
 * logged analytics event of a name to tell what the screen did.
 */
package com.raldadex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldadex.activities.MainActivity;
import com.raldadex.activities.SubscriptionActivity;
import com.raldadex.activities.TrackActivity;
import com.raldadex.backend.data.request.PurchaseRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.network.ApiClient;
import app.util.AppCache;
import stub.backend.BackendServer;

public class SubscriptionTest extends AppHarness {
    /**
     * Backend answer in product order; only subs_year has a promo and a discount of 20.
     */
    static final String P = "{\"products\":[{\"productId\":\"subs_month\"},{\"productId\":\"subs_year\",\"promo\":\"subs_prop_4\",\"discount\":20},{\"productId\":\"pack_3\"}]}";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static BillingStore store() {
        BillingStore s = new BillingStore();
        // The bind intent is resolved to a service in this package, and binding to that component
        // hands back s, so the billing client connects to s.
        String v = "com.android.vending", n = v + ".billing.InAppBillingService";
        Intent in = new Intent(n + ".BIND").setPackage(v);
        ResolveInfo ri = new ResolveInfo();
        ri.serviceInfo = new ServiceInfo();
        ri.serviceInfo.packageName = v;
        ri.serviceInfo.name = n;
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(in, ri);
        ComponentName cn = new ComponentName(v, n);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent(in).setComponent(cn), cn, s);
        return s;
    }

    static void sku(BillingStore s, String id, String title, long micros, String period) {
        // No period means an in-app product, a period means a subscription. Prices are in micros,
        // so 4990000 is 4.99 USD; the description is "d " plus the id, which item texts show.
        String type = period == null ? "inapp" : "subs";
        s.addSkuDetails(type, "{\"productId\":\"" + id + "\",\"type\":\"" + type + "\",\"title\":\"" + title + "\",\"description\":\"d "
                + id + "\",\"price_currency_code\":\"USD\",\"price_amount_micros\":" + micros
                + (period == null ? "" : ",\"subscriptionPeriod\":\"" + period + "\"") + "}");
    }

    static BillingStore shop() {
        BillingStore s = store();
        sku(s, "subs_month", "Monthly (Raldadex)", 4990000, "P1M");
        sku(s, "subs_year", "Yearly (Raldadex)", 9990000, "P1Y");
        sku(s, "pack_3", "Pack (Raldadex)", 1990000, null);
        return s;
    }

    /**
     * The same session id in prefs, in the API client's interceptor and in the backend's session
     * map, so API calls act as user1.
     */
    void session() {
        AppCache.getInstance(app()).prefs.put("qq1234567", "s1");
        ApiClient.getInstance().sessionInterceptor.sessionId = "s1";
        server.users.put("s1", "user1");
    }

    /**
     * Setup alone does not finish loading; once the refresh indicator stops the products are in
     * place.
     */
    static SubscriptionActivity open(Intent intent) throws Exception {
        SubscriptionActivity a = Robolectric.buildActivity(SubscriptionActivity.class, intent).setup().get();
        await(() -> !a.refreshLayout.isRefreshing());
        return a;
    }

    static SubscriptionActivity open() throws Exception {
        return open(new Intent(app(), SubscriptionActivity.class));
    }

    /**
     * The pager's first child is its RecyclerView; a holder exists only for laid-out positions, so
     * callers select the page first.
     */
    static View item(SubscriptionActivity a, int i) {
        return ((RecyclerView) a.productPager.getChildAt(0)).findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Jumps without animation and runs due tasks so the page is bound before it is read.
     */
    static List<String> page(SubscriptionActivity a, int i) {
        a.productPager.setCurrentItem(i, false);
        idle(0);
        return texts(item(a, i));
    }

    /**
     * A snackbar is added as the root view's last child; null when that child holds no snackbar
     * text.
     */
    static String snack(SubscriptionActivity a) {
        ViewGroup root = (ViewGroup) a.rootView;
        TextView t = root.getChildAt(root.getChildCount() - 1).findViewById(R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    /**
     * The pId parameter of the last event with that name, or null if it was never logged, which
     * tests use to show an event did not happen.
     */
    static String pid(String event) {
        int i = FirebaseAnalytics.instance.eventNames.lastIndexOf(event);
        return i < 0 ? null : FirebaseAnalytics.instance.eventParams.get(i).getString("pId", "");
    }

    /**
     * Up to 100 rounds of 100 ms looper time, with a short real sleep for network threads,
     * stopping early once done holds.
     */
    static void tick(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(20);
        }
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The click must start an activity, the checkout, before its result is processed.
     */
    static void buy(SubscriptionActivity a, int i) throws Exception {
        item(a, i).performClick();
        assertNotNull(next());
        idle(0);
    }

    /** Server products with their billing details show in order, open on the second; owned in-app is consumed. */
    @Test
    public void productsShow() throws Exception {
        backend(P);
        session();
        BillingStore s = shop();
        // pack_3 is already owned before the screen opens; it must be consumed during loading, as
        // awaited at the end.
        s.addPurchase("inapp", "{\"productId\":\"pack_3\",\"purchaseToken\":\"t0\",\"orderId\":\"o0\"}");
        SubscriptionActivity a = open();
        // Opens on the second product and logs it as shown.
        assertEquals(1, a.productPager.getCurrentItem());
        assertEquals("subs_year", pid("product_show"));
        // Pull to refresh is turned off once products have loaded.
        assertFalse(a.refreshLayout.isEnabled());
        // Titles lose the parenthesised part, leaving "Monthly "; the period P1M becomes "/month".
        assertEquals(List.of("Monthly ", "d subs_month", "4.99 USD /month"), texts(item(a, 0)));
        // The yearly item adds a "No ads" line and the discount as "-%20"; the struck original
        // price is the price times 1.2, so 9.99 × 1.2 = 11.988, shown as 11.99.
        assertEquals(List.of("Yearly ", "No ads", "d subs_year", "-%20", "11.99 USD", "9.99 USD /year"), texts(item(a, 1)));
        TextView o = item(a, 1).findViewById(R.id.item_product_original_price_tv);
        assertTrue((o.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // An in-app product has no period suffix.
        assertEquals(List.of("Pack ", "d pack_3", "1.99 USD"), texts(item(a, 2)));
        await(() -> s.owned.get("inapp").isEmpty());
        assertTrue(s.owned.get("inapp").isEmpty());
    }

    /** Products from TrackActivity's intent: periods by name, titles, unknown promo, products without details left out. */
    @Test
    public void productRules() throws Exception {
        String[] codes = {"1W", "1M", "3M", "6M", "1Y", "2W"};
        String[] names = {"week", "month", "3 months", "6 months", "year", "P2W"};
        // freeLimit 0 makes saving a number in TrackActivity lead to the subscription screen;
        // "gone" has no billing details and must be left out.
        StringBuilder json = new StringBuilder("{\"freeLimit\":0,\"products\":[{\"productId\":\"gone\"}");
        BillingStore s = store();
        for (String c : codes) {
            // subs_1Y also gets a promo the app does not know, which must add no line.
            json.append(",{\"productId\":\"subs_").append(c).append(c.equals("1Y") ? "\",\"promo\":\"nope\"}" : "\"}");
            // Title "Plain" has no parenthesised part while the others read like "1W (R)"; the
            // period is "P" plus the code, e.g. "P1W", priced at 0.99 USD.
            sku(s, "subs_" + c, c.equals("1M") ? "Plain" : c + " (R)", 990000, "P" + c);
        }
        backend(json + "]}");
        session();
        TrackActivity t = run(TrackActivity.class);
        t.numberText.setText("5550100");
        t.findViewById(R.id.activity_track_save_btn).performClick();
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // Emptied after the start so the list shown can come only from the intent.
        server.data.products = new ArrayList<>();
        SubscriptionActivity a = (SubscriptionActivity) next();
        await(() -> !a.refreshLayout.isRefreshing());
        // Opens on subs_1M, the second product.
        assertEquals("subs_1M", pid("product_show"));
        assertEquals(6, a.productPager.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            List<String> p = page(a, i);
            // Known periods become names; P2W has none and is shown raw, as "/P2W".
            assertEquals("0.99 USD /" + names[i], p.get(p.size() - 1));
            // A title without a parenthesised part is dropped, so the monthly item starts with its
            // description and has two texts; the others start with the code and a space.
            assertEquals(i == 1 ? "d subs_1M" : codes[i] + " ", p.get(0));
            assertEquals(i == 1 ? 2 : 3, p.size());
        }
    }

    /** No reachable server: retries then "try again"; the reload reaches billing, which can't connect. */
    @Test
    public void failures() throws Exception {
        backend("{\"products\":[{\"productId\":\"subs_month\"}]}");
        session();
        int port = server.server.getAddress().getPort();
        // The port is kept so the server can return at the same address for the retry.
        server.stop();
        // Started without extras, so products must come from the backend, which is unreachable.
        SubscriptionActivity a = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        tick(() -> snack(a) != null);
        assertEquals(app().getString(R.string.service_error_try_again), snack(a));
        assertFalse(a.refreshLayout.isRefreshing());
        // Billing is not touched while the backend fails.
        assertNull(pid("billing_failed"));
        // A new HttpServer on the old port, with the backend's handler under its prefix.
        server.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.server.createContext(BackendServer.PREFIX, server::handle);
        server.server.start();
        ((ViewGroup) a.rootView).getChildAt(1).findViewById(R.id.snackbar_action).performClick();
        // The snackbar action reloads, showing the refresh indicator again.
        assertTrue(a.refreshLayout.isRefreshing());
        // No billing service is registered in this test, so billing cannot connect, billing_failed
        // is logged and the pager gets no adapter.
        await(() -> pid("billing_failed") != null);
        assertFalse(a.refreshLayout.isRefreshing());
        assertNull(a.productPager.getAdapter());
    }

    /** The property pager moves on every 3 s, wraps round, and stops with the screen. */
    @Test
    public void propertiesTurn() throws Exception {
        // An empty product list and no return to main.
        SubscriptionActivity a = open(SubscriptionActivity.createIntent(app(), new ArrayList<>(), false));
        // The first turn comes at 3000 ms, not before.
        idle(2900);
        assertEquals(0, a.pager.getCurrentItem());
        idle(100);
        assertEquals(1, a.pager.getCurrentItem());
        // i from 2 to 5 gives pages 2, 3, 0, 1: four pages, wrapping from the last back to the
        // first.
        for (int i = 2; i <= 5; i++) {
            idle(3000);
            assertEquals(i % 4, a.pager.getCurrentItem());
        }
        // Finishing stops the turning, so the page stays at 1 after another 3 s.
        a.finish();
        idle(3000);
        assertEquals(1, a.pager.getCurrentItem());
    }

    /** Buying a subscription: clicked, checked out, verified, kept, success shown, back after 3 s. */
    @Test
    public void buySubscription() throws Exception {
        backend(P);
        session();
        BillingStore s = shop();
        // approve makes checkout succeed; without it checkout ends cancelled.
        s.approve = true;
        SubscriptionActivity a = open();
        buy(a, 0);
        assertEquals("subs_month", pid("product_clicked"));
        await(() -> snack(a) != null);
        assertEquals(app().getString(R.string.purchase_success), snack(a));
        // The backend received the purchase for user1 and marked that user a subscriber.
        assertEquals("subs_month", server.purchases.get("user1").get(0).productId);
        assertTrue(server.subscribers.contains("user1"));
        // The screen closes 3 s after the success, not at 2 s.
        idle(2000);
        assertFalse(a.isFinishing());
        idle(1000);
        assertTrue(a.isFinishing());
        // The subscription stays owned; only in-app products are consumed.
        assertEquals(1, s.owned.get("subs").size());
    }

    /** A cancelled checkout sends nothing; a failed verification is stored; an in-app buy is consumed. */
    @Test
    public void purchaseOutcomes() throws Exception {
        backend(P);
        session();
        BillingStore s = shop();
        SubscriptionActivity a = open();
        // approve is still unset, so this checkout is cancelled and nothing reaches the server.
        buy(a, 2);
        s.approve = true;
        // With no sessions on the backend, verifying the yearly purchase fails.
        server.users.clear();
        buy(a, 1);
        await(() -> snack(a) != null);
        assertEquals(app().getString(R.string.purchase_failed), snack(a));
        // The failed request is kept in prefs under this key with its product, token and order id.
        PurchaseRequest r = AppCache.getInstance(app()).prefs.get("qq123456", PurchaseRequest.class);
        assertEquals("subs_year token-1 GPA.1", r.productId + " " + r.token + " " + r.orderId);
        // Session restored, so the in-app buy is verified and then consumed.
        server.users.put("s1", "user1");
        buy(a, 2);
        await(() -> s.owned.get("inapp").isEmpty());
        assertTrue(s.owned.get("inapp").isEmpty());
        // One purchase on the server: neither the cancelled nor the failed one was sent in this
        // flow.
        assertEquals(1, server.purchases.get("user1").size());
        assertEquals("pack_3", server.purchases.get("user1").get(0).productId);
    }

    /** Back opens the main screen only when returnToMain is set (push), not from TrackActivity's intent. */
    @Test
    public void back() throws Exception {
        backend(P);
        session();
        // returnToMain true, as a push sets it; back starts the main screen and finishes.
        SubscriptionActivity a = open(SubscriptionActivity.createIntent(app(), null, true));
        a.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // With TrackActivity's kind of intent, back only finishes.
        SubscriptionActivity b = open(SubscriptionActivity.createIntent(app(), new ArrayList<>(), false));
        b.onBackPressed();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(b.isFinishing());
    }
}
