/*
 * Receives billing results: combined product details, each purchase update, an error tagged with
 * the product type, and completion.
 */
package app.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface BillingCallback {

    void onProductDetails(List<SkuDetails> productDetails);

    void onPurchase(Purchase purchase);

    void onError(String productType);

    void onComplete();
}
