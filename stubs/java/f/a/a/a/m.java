// Stand-in for Play billing's buy intent call with extra params (no registry serves it): asks the store.
package f.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class m implements Callable<Bundle> {
    public final b client;
    public final SkuDetails sku;
    public final String type;

    public m(b client, int apiVersion, SkuDetails sku, String type, d_2 flowParams, Bundle extras) {
        this.client = client;
        this.sku = sku;
        this.type = type;
    }

    @Override
    public Bundle call() {
        return client.store.buy(client.e, sku.getSku(), type);
    }
}
