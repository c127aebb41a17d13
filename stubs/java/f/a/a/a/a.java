// Stand-in for Play billing's client type (no registry serves it): the type the app holds its client as.
package f.a.a.a;

import com.android.billingclient.api.Purchase;

public abstract class a {
    public abstract Purchase.PurchasesResult queryPurchases(String type);
}
