// Stand-in for Play billing's SKU details query (no registry serves it): asks the store and answers the listener
// on the main thread.
package f.a.a.a;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class z implements Callable<Void> {
    public final b client;
    public final String type;
    public final ArrayList<String> skus;
    public final k listener;

    public z(b client, String type, ArrayList<String> skus, Object unused, k listener) {
        this.client = client;
        this.type = type;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        Bundle response = client.store.details(type, skus);
        e_2 result = u.r(zzb.a(response, "BillingClient"), zzb.f(response, "BillingClient"));
        List<SkuDetails> details = null;
        if (result.a == 0) {
            details = new ArrayList<>();
            for (String json : response.getStringArrayList("DETAILS_LIST")) {
                details.add(new SkuDetails(json));
            }
        }
        List<SkuDetails> found = details;
        new Handler(Looper.getMainLooper()).post(() -> listener.a(result, found));
        return null;
    }
}
