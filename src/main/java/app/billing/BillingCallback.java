package app.billing;

import f.a.a.a.h_2;
import f.a.a.a.j_2;

import java.util.List;

/**
 * onError receives the sku type whose query failed. onProductDetails may receive null when no
 * products were given.
 */
public interface BillingCallback {

    void onProductDetails(List<j_2> productDetails);

    void onPurchase(h_2 purchase);

    void onError(String productType);

    void onComplete();
}
