// Stand-in for Play billing's plain buy intent call (no registry serves it): asks the store.
package f.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class o implements Callable<Bundle> {
    public final b client;
    public final SkuDetails sku;
    public final String type;

    public o(b client, SkuDetails sku, String type) {
        this.client = client;
        this.sku = sku;
        this.type = type;
    }

    @Override
    public Bundle call() {
        return client.store.buy(client.e, sku.getSku(), type);
    }
}
