// Stand-in for Play billing's client (no registry serves it): binds to the store's billing service (BillingStore)
// and runs calls to it on a background executor.
package f.a.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;

import com.android.billingclient.api.BillingStore;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class b extends f.a.a.a.a {
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    public String b = "3.0.3";
    public x d;
    public Context e;
    public a g;
    public boolean h, i, j, l, p;
    public String r;
    public i_2 listener;
    public boolean pendingPurchases;
    public BillingStore store;
    public ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });
    // Receives the outcome of ProxyBillingActivity's checkout.
    public ResultReceiver s = new ResultReceiver(new Handler(Looper.getMainLooper())) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            deliver(listener, resultCode, resultData);
        }
    };

    public b(boolean enablePendingPurchases, Context context, i_2 listener) {
        pendingPurchases = enablePendingPurchases;
        e = context.getApplicationContext();
        this.listener = listener;
        d = new x(e, listener);
    }

    public boolean b() {
        return a == 2 && store != null;
    }

    public void c(e_2 result) {
        listener.a(result, null);
    }

    public Future<?> d(Callable<?> call, long timeoutMillis, Runnable onTimeout) {
        Future<?> future;
        try {
            future = executor.submit(call);
        } catch (RejectedExecutionException ex) {
            return null;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, timeoutMillis);
        return future;
    }

    public e_2 f() {
        return u.j;
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String type) {
        if (!b()) {
            return new Purchase.PurchasesResult(u.j, null);
        }
        return new Purchase.PurchasesResult(u.i, parse(store.purchases(type)));
    }

    /** Hands the purchases (INAPP_PURCHASE_DATA_LIST) in a store's answer to the purchases listener. */
    public static void deliver(i_2 listener, int code, Bundle data) {
        List<String> purchases = data == null ? null : data.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        listener.a(u.r(code, zzb.f(data, "BillingClient")), purchases == null ? null : parse(purchases));
    }

    public static List<Purchase> parse(List<String> jsons) {
        List<Purchase> purchases = new ArrayList<>();
        try {
            for (String json : jsons) {
                purchases.add(new Purchase(json));
            }
        } catch (JSONException ex) {
            throw new IllegalArgumentException(ex);
        }
        return purchases;
    }

    /** The connection to the store's billing service; answers the state listener once connected. */
    public class a implements ServiceConnection {
        public c stateListener;

        public a(c stateListener, Object unused) {
            this.stateListener = stateListener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // This stub casts the binder straight to BillingStore and reports connected (u.i) at
            // once on this callback, with every feature flag set to true. Play Billing's real
            // client instead wraps the binder as the store's in-app billing AIDL interface and
            // queries the supported API versions on a background thread before it answers the
            // state listener.
            store = BillingStore.bound = (BillingStore) service;
            b.this.a = 2;
            h = i = j = l = true;
            p = pendingPurchases;
            stateListener.a(u.i);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            store = null;
            b.this.a = 0;
        }
    }
}
