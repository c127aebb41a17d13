// Stand-in for Play billing's buy intent call with extra params (no registry serves it): asks the store, as o does.
package f.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

public class m extends o {
    public m(b client, int apiVersion, SkuDetails sku, String type, d_2 flowParams, Bundle extras) {
        super(client, sku, type);
    }
}
