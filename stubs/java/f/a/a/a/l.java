// Stand-in for Play billing's buy intent call for a replacing SKU (no registry serves it): asks the store, as o does.
package f.a.a.a;

import com.android.billingclient.api.SkuDetails;

public class l extends o {
    public l(b client, d_2 flowParams, SkuDetails sku) {
        super(client, sku, sku.getType());
    }
}
