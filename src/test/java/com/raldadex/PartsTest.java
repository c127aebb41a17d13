package com.raldadex;

import static org.junit.Assert.*;
import android.app.Activity;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.util.AttributeSet;
import android.view.*;
import androidx.browser.customtabs.CustomTabsService;
import androidx.browser.customtabs.CustomTabsSessionToken;
import androidx.recyclerview.widget.RecyclerView;
import com.github.mikephil.charting.data.*;
import com.google.android.gms.ads.*;
import com.google.android.gms.internal.ads_identifier.zzg;
import com.google.android.gms.internal.base.*;
import com.raldadex.views.custom.*;
import org.junit.Test;
import org.robolectric.*;
import java.io.StringWriter;
import java.util.*;
import app.ads.*;
import app.chart.*;
import app.csv.DefaultCsvWriter;

public class PartsTest extends AppHarness {
    static final String TABS = "android.support.customtabs.ICustomTabsService";
    final android.content.Context ctx = RuntimeEnvironment.getApplication();
    final List<Object> got = new ArrayList<>();

    static AttributeSet attrs(Object... kv) {
        var b = Robolectric.buildAttributeSet();
        for (int i = 0; i < kv.length; i += 2) b.addAttribute((Integer) kv[i], (String) kv[i + 1]);
        return b.build();
    }

    static void size(View v, int w, int h) {
        v.measure(w | 1 << 30, h | 1 << 30);
        v.layout(0, 0, w, h);
    }

    static Region clip(View v) {
        List<Path> p = new ArrayList<>();
        v.draw(new Canvas() {
            public boolean clipPath(Path path) { return p.add(path); }
        });
        Region r = new Region();
        return p.isEmpty() || !r.setPath(p.get(0), new Region(0, 0, v.getWidth(), v.getHeight())) ? null : r;
    }

    CustomIv iv(String tint) {
        return new CustomIv(ctx, attrs(R.attr.iv_tint, tint, R.attr.iv_corner_radius, "20px", android.R.attr.src, "@drawable/ic_prop_tracks"));
    }

    CustomRecyclerView list() {
        CustomRecyclerView rv = new CustomRecyclerView(ctx, attrs(R.attr.rv_span_count, "3"));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) {
                View v = new View(ctx);
                v.setMinimumHeight(50);
                return new RecyclerView.ViewHolder(v) {};
            }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {}
            public int getItemCount() { return 7; }
        });
        size(rv, 300, 120);
        rv.setListener(() -> got.add("past"));
        return rv;
    }

    static String k(Bundle b) { return b == null ? null : b.getString("k"); }

    static <E extends Throwable> void sneak(Throwable t) throws E { throw (E) t; }

    static Parcel raw(IBinder b, int code, Parcel d) throws Exception {
        Parcel r = Parcel.obtain();
        b.transact(code, d, r, 0);
        return r;
    }

    static Parcel tx(IBinder b, int code, Object... args) throws Exception {
        Parcel d = Parcel.obtain(), r = Parcel.obtain();
        d.writeInterfaceToken(TABS);
        for (Object a : args) {
            if (a instanceof IBinder) d.writeStrongBinder((IBinder) a);
            else if (a instanceof Long) d.writeLong((Long) a);
            else if (a instanceof Integer) d.writeInt((Integer) a);
            else if (a instanceof String) d.writeString((String) a);
            else if (a instanceof List) d.writeTypedList((List<Bundle>) a);
            else if (a == null) d.writeInt(0);
            else { d.writeInt(1); ((Parcelable) a).writeToParcel(d, 0); }
        }
        assertTrue(b.transact(code, d, r, 0));
        r.readException();
        return r;
    }

    zzg adId(String id) {
        return new zzg(new Binder() {
            protected boolean onTransact(int code, Parcel d, Parcel r, int f) {
                d.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                if (id == null) r.writeException(new IllegalStateException("no id"));
                else r.writeNoException();
                if (code == 1) r.writeString(id);
                else r.writeInt(code == 6 ? 1 : 5 * d.readInt());
                return true;
            }
        });
    }

    static void call(zaa base, String token, String arg) throws Exception {
        zab z = new zab(base, token);
        Parcel p = z.y();
        p.writeString(arg);
        z.E(1, p);
    }

    /** Rows with separators, quotes, doubled quotes, empty nulls and a newline each. */
    @Test
    public void csvRows() throws Exception {
        var out = new StringWriter();
        var csv = new DefaultCsvWriter(out);
        csv.writeRow(new String[]{"a", "b,c", "say \"hi\"", null, "x\ny", "r\rs"}, false, new StringBuilder());
        csv.writeRow(new String[]{"1", null, "2"}, true, new StringBuilder());
        csv.close();
        assertEquals("a,\"b,c\",\"say \"\"hi\"\"\",,\"x\ny\",\"r\rs\"\n\"1\",,\"2\"\n", out.toString());
    }

    /** The axis formatters, and the marker's text and place. */
    @Test
    public void chart() {
        var d = new DurationFormatter("min", "sec");
        assertEquals(List.of("2 min", "45 sec", "0", "0"), List.of(d.getFormattedValue(125000), d.getFormattedValue(45999), d.getFormattedValue(999), d.getFormattedValue(-125000)));
        assertEquals("13:00", new HourFormatter().getFormattedValue(13.7f));
        var m = new ChartMarkerView(ctx, R.layout.layout_chart_marker);
        m.refreshContent(new Entry(3, 125000), null);
        assertEquals("2 min, 05 sec", m.contentText.getText().toString());
        var o = m.getOffset();
        assertTrue(m.getHeight() > 0);
        assertEquals(-m.getWidth() / 2f, o.x, 0.5f);
        assertEquals(-m.getHeight(), o.y, 0f);
        m.refreshContent(new CandleEntry(3, 125000), null);
        assertEquals("0 min, 00 sec", m.contentText.getText().toString());
    }

    /** Button case, image tint and clip, list spans and scroll listener. */
    @Test
    public void customViews() {
        assertFalse(new CustomBtn(ctx, attrs(android.R.attr.textAllCaps, "true")).isAllCaps());
        var iv = iv("#ffff0000");
        var red = new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        assertEquals(red, iv.getDrawable().getColorFilter());
        iv.setImageResource(R.drawable.ic_prop_history);
        assertEquals(red, iv.getDrawable().getColorFilter());
        size(iv, 100, 100);
        Region r = clip(iv);
        assertTrue(r.contains(50, 1) && r.contains(1, 50) && !r.contains(1, 1) && !r.contains(98, 98));
        var rv = list();
        assertEquals(100, rv.getChildAt(1).getLeft());
        assertEquals(50, rv.getChildAt(3).getTop());
        rv.scrollBy(0, 100);
        assertEquals(List.of("past"), got);
    }

    /** Tint spares shared drawables, clears at 0; clip follows size, radius; the 40 px bar. */
    @Test
    public void customViewRules() {
        var iv = iv("#ff00ff00");
        assertNull(ctx.getDrawable(R.drawable.ic_prop_tracks).getColorFilter());
        iv.applyTint(0);
        assertNull(iv.getDrawable().getColorFilter());
        size(iv, 100, 100);
        assertFalse(clip(iv).contains(150, 30));
        size(iv, 200, 60);
        assertTrue(clip(iv).contains(150, 30));
        iv.setRounded(0);
        assertNull(clip(iv));
        var rv = list();
        rv.scrollBy(0, 70);
        assertEquals(List.of(), got);
        rv.scrollBy(0, 41);
        rv.scrollBy(0, -200);
        assertEquals(List.of("past"), got);
    }

    /** Shown after onAdOpened; a failed load retries once; none on a finishing screen. */
    @Test
    public void interstitial() throws Exception {
        var act = Robolectric.buildActivity(Activity.class).create().get();
        var m = new AdManager(act);
        var first = m.interstitialAd;
        first.setAdListener(new InterstitialAdListener(m, new AdListener() {
            public void onAdOpened() { got.add(m.interstitialAd.shown); }
        }));
        first.loadAd(m.adRequest);
        await(() -> true);
        first.listener.onAdFailedToLoad(new LoadAdError());
        var retry = m.interstitialAd;
        await(() -> true);
        assertEquals(List.of(1, 1, 0, 0), List.of(first.shown, retry.shown, got.get(0), got.get(1)));
        retry.listener.onAdFailedToLoad(new LoadAdError());
        assertSame(retry, m.interstitialAd);
        act.finish();
        first.listener.onAdLoaded();
        first.listener.onAdFailedToLoad(new LoadAdError());
        await(() -> true);
        assertEquals(List.of(1, 0, 2), List.of(first.shown, m.interstitialAd.shown, got.size()));
    }

    /** Each binder call reaches its service and replies; refusals, dead callbacks, bad codes and errors. */
    @Test
    public void binders() throws Exception {
        var svc = new CustomTabsService() {
            public boolean warmup(long f) { return got.add(f) && f > 0; }
            public boolean newSession(CustomTabsSessionToken s) { return got.add(s.getCallbackBinder()); }
            public boolean mayLaunchUrl(CustomTabsSessionToken s, Uri u, Bundle e, List<Bundle> l) { return got.addAll(Arrays.asList(u, k(e), l.size())); }
            public Bundle extraCommand(String n, Bundle a) { got.add(n); return a; }
            public boolean updateVisuals(CustomTabsSessionToken s, Bundle x) { return got.add(k(x)) && x != null; }
            public boolean requestPostMessageChannel(CustomTabsSessionToken s, Uri u) { return got.add(u); }
            public int postMessage(CustomTabsSessionToken s, String m, Bundle x) { got.add(m); return -3; }
            public boolean validateRelationship(CustomTabsSessionToken s, int r, Uri o, Bundle x) { return got.addAll(Arrays.asList(r, o, k(x))); }
        };
        IBinder t = svc.onBind(null);
        Binder cb = new Binder();
        Uri u = Uri.parse("https://a.b/c");
        Bundle x = new Bundle();
        x.putString("k", "v");
        assertEquals(1, tx(t, 2, 5L).readInt());
        assertEquals(1, tx(t, 3, cb).readInt());
        assertTrue(svc.mDeathRecipientMap.containsKey(cb));
        assertEquals(1, tx(t, 4, cb, u, x, List.of(x, x)).readInt());
        Parcel r = tx(t, 5, "cmd", x);
        assertEquals(1, r.readInt());
        assertEquals("v", k(Bundle.CREATOR.createFromParcel(r)));
        assertEquals(1, tx(t, 6, cb, x).readInt());
        assertEquals(1, tx(t, 7, cb, u).readInt());
        assertEquals(-3, tx(t, 8, cb, "msg", x).readInt());
        assertEquals(1, tx(t, 9, cb, 2, u, x).readInt());
        assertEquals(List.of(5L, cb, u, "v", 2, "cmd", "v", u, "msg", 2, u, "v"), got);
        assertEquals(TABS, raw(t, IBinder.INTERFACE_TRANSACTION, null).readString());
        zzg ad = adId("id-1");
        assertEquals("id-1", ad.getId());
        assertTrue(ad.w2(true));
        assertTrue(ad.b());
        zaa base = new zaa("svc") {
            public boolean m1(int i, Parcel d, Parcel p, int f) {
                String s = d.readString();
                if (got.add(s) && s.equals("bad")) p.writeException(new IllegalArgumentException(s));
                else p.writeNoException();
                return true;
            }
        };
        call(base, "svc", "hi");
        assertEquals("hi", got.get(12));
        got.clear();
        assertEquals(0, tx(t, 2, 0L).readInt());
        assertEquals(1, tx(t, 4, cb, null, null, List.of()).readInt());
        assertEquals(0, tx(t, 5, "none", null).readInt());
        Binder dead = new Binder() {
            public void linkToDeath(DeathRecipient d, int f) { sneak(new DeadObjectException()); }
        };
        assertEquals(0, tx(t, 3, dead).readInt());
        assertFalse(svc.mDeathRecipientMap.containsKey(dead));
        assertFalse(t.transact(77, Parcel.obtain(), Parcel.obtain(), 0));
        Parcel bad = Parcel.obtain();
        bad.writeInterfaceToken("x");
        assertThrows(SecurityException.class, raw(t, 2, bad)::readException);
        assertThrows(IllegalStateException.class, adId(null)::getId);
        assertThrows(IllegalArgumentException.class, () -> call(base, "svc", "bad"));
        assertThrows(SecurityException.class, () -> call(base, "other", "hi"));
        assertEquals("svc", raw(base, IBinder.INTERFACE_TRANSACTION, null).readString());
        assertEquals(Arrays.asList(0L, null, null, 0, "none", "bad"), got);
    }
}
