/*
 * Connects to the Play Store billing service, splits the app's products into subscriptions and
 * one-time products by id, and asks the store for details of both groups. queryProductDetails
 * stores the callback and resets both loaded flags. It then either hands the state listener a
 * result at once or starts a service bind that answers later, and on an OK result the state
 * listener runs two queryDetails calls. Each query answers through a PurchaseUpdateForwarder into
 * handleProductDetails, which merges details into productDetailsMap and reports them once both
 * types have answered OK. Purchase updates go to the current listener one by one, and
 * consumePurchase sends a consume request whose outcome is discarded.
 */
package app.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.internal.play_billing.zzb;
import com.raldadex.backend.data.db.model.ProductModel;

import f.a.a.a.a0;
import f.a.a.a.c0;
import f.a.a.a.d0;
import f.a.a.a.e_2;
import f.a.a.a.f_2;
import com.android.billingclient.api.Purchase;
import f.a.a.a.i_2;
import com.android.billingclient.api.SkuDetails;
import f.a.a.a.u;
import f.a.a.a.x;
import f.a.a.a.y;
import f.a.a.a.z;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

public class BillingManager {
    /**
     * Never cleared here, so details from earlier rounds stay in the map and appear in later
     * reports.
     */
    public HashMap<String, SkuDetails> productDetailsMap = new HashMap<>();
    /**
     * Set by queryProductDetails; purchase updates go to whichever callback was set last and are
     * dropped while it is null.
     */
    public BillingCallback listener;
    public i_2 purchasesListener;
    /**
     * Both must be true before onProductDetails fires, and both are reset at the start of each
     * queryProductDetails call.
     */
    public boolean subsLoaded, inappLoaded;
    public f.a.a.a.a billingClient;

    public BillingManager(Activity activity) {
        // Forwards each purchase only when the result code is 0 and the list is non-null; any
        // other result is dropped without a callback.
        purchasesListener = (billingResult, purchases) -> {
            if (billingResult.a == 0) { /* RESULT_OK */
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        if (listener != null) {
                            listener.onPurchase(purchase);
                        }
                    }
                }
            }
        };
        if (purchasesListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        billingClient = new f.a.a.a.b(true, activity, purchasesListener);
    }

    public void queryProductDetails(List<ProductModel> products, BillingCallback billingListener) {
        // The reset means a fresh OK answer for both types is needed before this round reports
        // details.
        subsLoaded = inappLoaded = false;
        listener = billingListener;
        f.a.a.a.c stateListener = new f.a.a.a.c() {
            @Override
            public void a(e_2 billingResult) {
                // On a non-OK state result only onError("subs") is reported, even though no query
                // has run for either type.
                if (billingResult.a == 0) { /* BillingResponseCode.OK */
                    List<ProductModel> subscriptions = new ArrayList<>();
                    List<ProductModel> inappProducts = new ArrayList<>();
                    // A null list is answered with null details and no query; an empty list still
                    // runs both queries with no ids.
                    if (products == null) {
                        if (billingListener != null) {
                            billingListener.onProductDetails(null);
                        }
                        return;
                    }
                    for (int i = 0; i < products.size(); i++) {
                        ProductModel product = products.get(i);
                        // Any id containing "subs_" anywhere counts as a subscription:
                        // "subs_month" and "pro_subs_year" go to subscriptions, "coins_100" to
                        // in-app.
                        if (product.productId.contains("subs_")) {
                            subscriptions.add(product);
                        } else {
                            inappProducts.add(product);
                        }
                    }

                    // Both queries run even when one group is empty, because handleProductDetails
                    // waits for an OK answer of each type.
                    queryDetails(BillingManager.this, billingClient, "subs", subscriptions, billingListener);
                    queryDetails(BillingManager.this, billingClient, "inapp", inappProducts, billingListener);
                } else {
                    if (billingListener != null) {
                        billingListener.onError("subs");
                    }
                }
            }
        };
        // Connects the billing client to the Play Store billing service
        f.a.a.a.b client = (f.a.a.a.b) billingClient;
        // When client.b() is true, the state listener runs at once on the calling thread with u.i.
        if (client.b()) {
            zzb.d("BillingClient", "Service connection is valid. No need to re-initialize.");
            stateListener.a(u.i);
        } else {
            // The log messages tie client.a values 1 and 3 to connecting and closed; any other
            // value starts a new bind.
            int state = client.a;
            if (state == 1) {
                zzb.g("BillingClient", "Client is already in the process of connecting to billing service.");
                stateListener.a(u.c);
            } else if (state == 3) {
                zzb.g("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                stateListener.a(u.j);
            } else {
                // Set to 1 before binding so an overlapping call takes the "already connecting"
                // path; it is set back to 0 below if no bind starts.
                client.a = 1;
                x broadcastManager = client.d;
                y receiverHolder = broadcastManager.b;
                Context context = broadcastManager.a;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // receiverHolder.b records the registration so the purchases-updated receiver is
                // not registered twice across calls.
                if (!receiverHolder.b) {
                    context.registerReceiver(receiverHolder.c.b, filter);
                    receiverHolder.b = true;
                }
                zzb.d("BillingClient", "Starting in-app billing setup.");
                // client.g wraps the state listener as the service connection, so after a
                // successful bind the listener is reached through it rather than in this method.
                client.g = client.new a(stateListener, null);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                // Only the first matching service is tried, and only when it belongs to
                // com.android.vending and has a name.
                List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(intent, 0);
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String serviceName = serviceInfo.name;
                        if ("com.android.vending".equals(packageName) && serviceName != null) {
                            ComponentName component = new ComponentName(packageName, serviceName);
                            Intent bindIntent = new Intent(intent);
                            bindIntent.setComponent(component);
                            bindIntent.putExtra("playBillingLibraryVersion", client.b);
                            if (client.e.bindService(bindIntent, client.g, Context.BIND_AUTO_CREATE)) {
                                Log.isLoggable("BillingClient", Log.VERBOSE);
                                return;
                            }
                            Log.isLoggable("BillingClient", Log.WARN);
                        } else {
                            Log.isLoggable("BillingClient", Log.WARN);
                        }
                    }
                }
                // Every path that does not bind ends here: the state goes back to 0 and the state
                // listener is called at once with u.b.
                client.a = 0;
                Log.isLoggable("BillingClient", Log.VERBOSE);
                stateListener.a(u.b);
            }
        }
    }

    /**
     * Copies the product ids into skuList and gives every early failure below to a single
     * forwarder tagged with skuType, so handleProductDetails counts it as that type's answer.
     */
    public static void queryDetails(BillingManager manager, f.a.a.a.a billingClient, String skuType, List<ProductModel> products, BillingCallback billingListener) {
        List<String> productIds = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            productIds.add(products.get(i).productId);
        }
        ArrayList<String> skuList = new ArrayList<>(productIds);
        PurchaseUpdateForwarder forwarder = new PurchaseUpdateForwarder(manager, skuType, billingListener);
        f.a.a.a.b client = (f.a.a.a.b) billingClient;
        // Three cases answer at once with a null list: client.b() is false, skuType is empty, or
        // client.d returns null, in which case client.f() supplies the result.
        if (!client.b()) {
            forwarder.a(u.j, null);
        } else if (TextUtils.isEmpty(skuType)) {
            zzb.g("BillingClient", "Please fix the input params. SKU type can't be empty.");
            forwarder.a(u.f_4, null);
        } else if ((Future) client.d(new z(client, skuType, skuList, null, forwarder), 30000L, new a0(forwarder)) == null) {
            forwarder.a(client.f(), null);
        }
    }

    /**
     * A null token throws before any client call; otherwise the token goes into f_2 params, and
     * the outcome reaches NoOpPurchaseListener, which discards it.
     */
    public void consumePurchase(String token) {
        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        f_2 params = new f_2(null);
        params.a = token;
        NoOpPurchaseListener consumeListener = NoOpPurchaseListener.INSTANCE;
        f.a.a.a.b client = (f.a.a.a.b) billingClient;
        if (!client.b()) {
            e_2 result = u.j;
        } else if ((Future) client.d(new d0(client, params, consumeListener), 30000L, new c0(consumeListener, params)) == null) {
            client.f();
        }
    }

    /**
     * Called through PurchaseUpdateForwarder, where purchaseToken holds the sku type. Example: if
     * "inapp" answers OK first with 3 details, they are stored and nothing is reported; when
     * "subs" then answers OK, onProductDetails receives every value in the map. A non-OK answer
     * reports onError with that type and leaves its flag false, so this round sends no details.
     */
    public void handleProductDetails(String purchaseToken, BillingCallback listener, e_2 billingResult, List<SkuDetails> productDetails) {
        if (billingResult.a == 0) { /* BillingResponseCode.OK */
            // Any type other than "subs" counts as in-app.
            if (purchaseToken.equals("subs")) {
                subsLoaded = true;
            } else {
                inappLoaded = true;
            }
            if (productDetails != null) {
                for (int i = 0; i < productDetails.size(); i++) {
                    SkuDetails skuDetails = productDetails.get(i);
                    // Details are keyed by skuDetails.getSku(), so a later entry with the same key
                    // replaces the earlier one.
                    productDetailsMap.put(skuDetails.getSku(), skuDetails);
                }
            }
            if (inappLoaded && subsLoaded && listener != null) {
                // A new list is passed, so the receiver does not hold the map's live values view.
                listener.onProductDetails(new ArrayList<>(productDetailsMap.values()));
            }
        } else {
            if (listener != null) {
                listener.onError(purchaseToken);
            }
        }
    }
}
