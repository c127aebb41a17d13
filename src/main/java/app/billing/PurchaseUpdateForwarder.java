/*
 * Adapts the billing client's details callback to BillingManager.handleProductDetails, carrying
 * the type and callback that queryDetails chose.
 */
package app.billing;

import f.a.a.a.e_2;
import f.a.a.a.k;

import java.util.List;

public final class PurchaseUpdateForwarder implements k {
    public final BillingManager billing;
    /**
     * Holds the sku type that queryDetails passed, "subs" or "inapp".
     */
    public final String purchaseToken;
    public final BillingCallback callback;

    public PurchaseUpdateForwarder(BillingManager billing, String purchaseToken, BillingCallback callback) {
        this.billing = billing;
        this.purchaseToken = purchaseToken;
        this.callback = callback;
    }

    @Override
    public final void a(e_2 billingResult, List productDetails) {
        billing.handleProductDetails(purchaseToken, callback, billingResult, productDetails);
    }
}
