// Stand-in for Play billing's buy intent call for a replacing SKU (no registry serves it): asks the store.
package f.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class l implements Callable<Bundle> {
    public final b client;
    public final SkuDetails sku;

    public l(b client, d_2 flowParams, SkuDetails sku) {
        this.client = client;
        this.sku = sku;
    }

    @Override
    public Bundle call() {
        return client.store.buy(client.e, sku.getSku(), sku.getType());
    }
}
