/*
 * Shows a pager of subscription feature cards and a carousel of purchasable products, and sends
 * completed purchases to the backend for verification. Products come either from the launching
 * intent or from the backend; setupProductPager stores them and asks BillingManager for store
 * details, and the onProductDetails callback merges both sources into display models, fills the
 * product pager and consumes owned in-app purchases. The products field is shared state: it must
 * be assigned before store details arrive, which setupProductPager ensures by storing it before
 * querying. The refresh layout serves as the progress indicator for loading, billing and purchase
 * verification, and is switched off once the products are shown.
 */
package com.raldadex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.raldadex.R;
import com.raldadex.adapters.data.GPProductModel;
import com.raldadex.adapters.data.SubscriptionProperty;
import com.raldadex.backend.base.data.response.BaseResponse;
import com.raldadex.backend.data.db.model.ProductModel;
import com.raldadex.backend.data.request.ProductsRequest;
import com.raldadex.backend.data.request.PurchaseRequest;
import com.raldadex.backend.data.response.ProductsResponse;
import com.raldadex.backend.data.response.PurchaseResponse;

import app.util.AppLogger;
import app.activities.SubscriptionDelayedTask;
import app.subscription.ProductAdapter;
import app.subscription.SubscriptionPropertyAdapter;
import app.ui.listeners.ProductSelectListener;
import app.billing.BillingCallback;
import app.billing.BillingManager;
import app.network.ApiClient;
import app.network.RetrofitCallback;
import app.util.AnalyticsTracker;
import app.util.AppCache;
import app.util.Messages;

import java.util.ArrayList;
import java.util.List;

/**
 * The overridden callbacks report billing results, store details and finished purchases to this
 * activity, which created the BillingManager with itself.
 */
public class SubscriptionActivity extends AppCompatActivity implements BillingCallback, ProductSelectListener {
    public static final String TAG = SubscriptionActivity.class.getSimpleName();
    /**
     * Number of feature cards built in onCreate, which is four with the list created there.
     */
    public int propertyCount;
    public BillingManager productManager;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Backend product list; onProductDetails walks it to order the carousel, so it must be set
     * before store details are delivered.
     */
    public List<ProductModel> products;
    public View rootView;
    public AnalyticsTracker analytics;
    public ViewPager2 pager;
    public ViewPager2 productPager;
    /**
     * Read from the intent extra "asdqweee"; when true, leaving this screen also starts
     * MainActivity.
     */
    public boolean returnToMain;

    /**
     * Shows the spinner and requests the product list; on success the spinner stays on until the
     * billing details arrive or fail, while a network failure stops it and shows a snackbar that
     * stays until dismissed, whose action calls this method again. Pull-to-refresh also lands
     * here.
     */
    public final void loadProducts() {
        this.refreshLayout.setRefreshing(true);

        ApiClient.getInstance().api.products(new ProductsRequest()).enqueue(new RetrofitCallback<ProductsResponse>(this) {
            @Override
            public void onNetworkFailure() {
                SubscriptionActivity.this.refreshLayout.setRefreshing(false);
                Messages.showSnackbar(SubscriptionActivity.this.rootView, SubscriptionActivity.this.getString(R.string.service_error_try_again), R.string.try_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SubscriptionActivity.this.loadProducts();
                    }
                }, Snackbar.LENGTH_INDEFINITE);
            }

            @Override
            public void onSuccess(ProductsResponse response) {
                SubscriptionActivity.this.setupProductPager(response.products);
            }
        });
    }

    public void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Used by the delayed return after a purchase, so nothing happens if the user already left
     * through the snackbar action.
     */
    public void backIfNotFinishing() {
        if (!isFinishing()) {
            onBackPressed();
        }
    }

    /**
     * Does not set an adapter; the carousel is filled only when onProductDetails runs, and the
     * page transformer set here applies to those pages.
     */
    public final void setupProductPager(List<ProductModel> products) {
        this.products = products;

        this.productManager.queryProductDetails(products, this);

        products.size();

        // Keeps three pages on each side laid out so the partly visible neighbours are rendered.
        this.productPager.setOffscreenPageLimit(3);

        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // A third of the screen width, for example 360 px on a 1080 px wide screen.
        float pageOffset = metrics.widthPixels / 3.0F;

        final float offset = getResources().getDimensionPixelOffset(R.dimen.offset);

        // Neighbouring pages stay partly visible and shrink with their distance from the centre
        this.productPager.setPageTransformer((page, position) -> {
            // Each unit of position shifts a page by this amount toward the centre; with a 16 px
            // offset and 360 px pageOffset, a page at position -1 moves 392 px right and one at +1
            // moves 392 px left.
            float abs = -(2.0F * offset + pageOffset) * position;
            if (position < -1.0F) {
                // Pages more than one step to the left take the opposite sign, moving them further
                // out instead of inward.
                page.setTranslationX(-abs);
            } else if (position <= 1.0F) {
                // At position 0 the scale is about 0.857, it peaks at 1.0 when position is
                // 0.142857, and at positions 1 or -1 the raw value drops below 0.5, so the floor
                // of 0.5 applies.
                float scaleFactor = Math.max(0.5F, 1.0F - Math.abs(position - 0.14285715F));
                page.setTranslationX(abs);
                page.setScaleY(scaleFactor);
                page.setScaleX(scaleFactor);
                page.setAlpha(1.0F);
            } else {
                // Pages more than one step to the right are hidden entirely.
                page.setAlpha(0.0F);
                page.setTranslationX(abs);
            }
        });
    }

    /**
     * Logs the failure and stops the spinner; the product carousel keeps no adapter, so it stays
     * empty.
     */
    @Override
    public void onError(String message) {
        AppLogger.logDebug(TAG, "onBillingFailed");
        Bundle bundle = new Bundle();
        this.analytics.analytics.logEvent("billing_failed", bundle);
        this.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onProductDetails(List<SkuDetails> detailList) {
        AppLogger.logDebug(TAG, "onBillingReady");
        Bundle readyBundle = new Bundle();
        this.analytics.analytics.logEvent("billing_ready", readyBundle);

        final ArrayList<GPProductModel> models = new ArrayList<>();

        for (int i = 0; i < this.products.size(); i++) {

            GPProductModel gpProductModel = new GPProductModel();
            ProductModel productModel = this.products.get(i);

            for (int j = 0; j < detailList.size(); j++) {
                SkuDetails skuDetails = detailList.get(j);

                if (skuDetails.getSku().equals(productModel.productId)) {

                    gpProductModel.currency = skuDetails.getPriceCurrencyCode();

                    long priceAmountMicros = skuDetails.getOriginalPriceAmountMicros();

                    // Micros are millionths of the currency unit, so 4990000 becomes 4.99; the
                    // original price is the one before any introductory offer.
                    float localPrice = (float) priceAmountMicros / 1000000.0F;
                    gpProductModel.price = localPrice;
                    gpProductModel.desc = skuDetails.getDescription();
                    gpProductModel.discount = productModel.discount;
                    gpProductModel.productId = productModel.productId;

                    String promoId = productModel.promo;
                    String promo = null;

                    // The promo field holds the name of a string resource
                    if (!TextUtils.isEmpty(promoId)) {
                        try {
                            promo =
                                    getString(getResources().getIdentifier(promoId, "string", getPackageName()));
                        } catch (Exception exception) {
                            AppLogger.logWarning(TAG, exception.getLocalizedMessage());
                        }
                    }

                    gpProductModel.promo = promo;
                    gpProductModel.order = productModel.order;

                    String tempTitle = skuDetails.getTitle();
                    // Keeps the text before the first parenthesis, so "Premium (App)" gives
                    // "Premium "; a title without one leaves the model's title unset.
                    int index = tempTitle.indexOf("(");

                    if (index != -1) {
                        gpProductModel.title = tempTitle.substring(0, index);
                    }

                    gpProductModel.skuDetails = skuDetails;

                    String subscriptionType = skuDetails.getSubscriptionPeriod();

                    // Maps the store's ISO 8601 period code to an index and the index to a
                    // localized label; an unlisted code such as "P2W" keeps index -1 and is stored
                    // as the raw code.
                    if (subscriptionType != null) {
                        int periodIndex = -1;
                        switch (subscriptionType) {
                            case "P1M":
                                periodIndex = 1;
                                break;
                            case "P1W":
                                periodIndex = 0;
                                break;
                            case "P1Y":
                                periodIndex = 4;
                                break;
                            case "P3M":
                                periodIndex = 2;
                                break;
                            case "P6M":
                                periodIndex = 3;
                                break;
                        }
                        switch (periodIndex) {
                            case 0:
                                subscriptionType = getString(R.string.period_week);
                                break;
                            case 1:
                                subscriptionType = getString(R.string.period_month);
                                break;
                            case 2:
                                subscriptionType = getString(R.string.period_3months);
                                break;
                            case 3:
                                subscriptionType = getString(R.string.period_6months);
                                break;
                            case 4:
                                subscriptionType = getString(R.string.period_year);
                                break;
                        }

                        gpProductModel.period = subscriptionType;
                    }

                    models.add(gpProductModel);
                }
            }
        }

        // Logs which product is viewed each time a page is selected, using the model list built
        // above.
        this.productPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                String productId = models.get(position).productId;
                Bundle bundle = new Bundle();
                bundle.putString("pId", productId);
                SubscriptionActivity.this.analytics.analytics.logEvent("product_show", bundle);
            }
        });

        this.productPager.setAdapter(new ProductAdapter(models, this));

        // With two or more products the carousel opens on the second one, so the first appears as
        // a left neighbour.
        if (models.size() > 1) {
            this.productPager.setCurrentItem(1, false);
        }

        // Consume any owned in-app purchases
        List<Purchase> purchases = this.productManager.billingClient.queryPurchases("inapp").getPurchasesList();
        if (purchases != null && !purchases.isEmpty()) {
            for (int i = 0; i < purchases.size(); i++) {
                this.productManager.consumePurchase(purchases.get(i).getPurchaseToken());
            }
        }

        // Once products are shown, refreshing is disabled so a swipe cannot reload the list.
        this.refreshLayout.setRefreshing(false);
        this.refreshLayout.setEnabled(false);
    }

    @Override
    public void onComplete() {
        AppLogger.logWarning(TAG, "onBillingDisconnected");
    }

    @Override
    public void onPurchase(final Purchase purchase) {
        AppLogger.logDebug(TAG, "verifyPurchase");
        Bundle startBundle = new Bundle();
        startBundle.putString("sku", purchase.getSku());
        this.analytics.analytics.logEvent("purchase_start", startBundle);

        final PurchaseRequest purchaseRequest = new PurchaseRequest(purchase.getSku(), purchase.getPurchaseToken(), purchase.getOrderId());

        this.refreshLayout.setRefreshing(true);

        ApiClient.getInstance().api.purchase(purchaseRequest).enqueue(new RetrofitCallback<PurchaseResponse>(this) {
            @Override
            public void handleErrorResponse(BaseResponse response) {
                super.handleErrorResponse(response);
                Bundle failBundle = new Bundle();
                failBundle.putString("sku", purchase.getSku());
                SubscriptionActivity.this.analytics.analytics.logEvent("purchase_fail", failBundle);

                AppLogger.logDebug(SubscriptionActivity.TAG, "purchase response " + new Gson().toJson(response));
                // On a rejected purchase the request is kept in the app cache under the key
                // "qq123456".
                AppCache.getInstance(SubscriptionActivity.this).prefs.put("qq123456", purchaseRequest);

                Messages.showSnackbar(SubscriptionActivity.this.rootView, SubscriptionActivity.this.getString(R.string.purchase_failed), R.string.ok, view -> {}, Snackbar.LENGTH_INDEFINITE);

                SubscriptionActivity.this.refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(PurchaseResponse response) {
                AppLogger.logDebug(SubscriptionActivity.TAG, "purchase response " + new Gson().toJson(response));

                // Whether the purchase is consumed is decided by the backend response, not by the
                // product type.
                if (response.consumeImmediately) {
                    SubscriptionActivity.this.productManager.consumePurchase(purchase.getPurchaseToken());
                }

                SubscriptionActivity.this.refreshLayout.setRefreshing(false);
                Bundle successBundle = new Bundle();
                successBundle.putString("sku", purchase.getSku());
                SubscriptionActivity.this.analytics.analytics.logEvent("purchase_success", successBundle);
                Messages.showSnackbar(SubscriptionActivity.this.rootView, SubscriptionActivity.this.getString(R.string.purchase_success), R.string.open_subscription_page, SubscriptionActivity.this::onBackClicked, Snackbar.LENGTH_INDEFINITE);

                (new Handler()).postDelayed(() -> SubscriptionActivity.this.backIfNotFinishing(), 3000L);

                SubscriptionActivity.this.refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity before the normal back handling finishes this activity.
        if (this.returnToMain) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        this.analytics = new AnalyticsTracker(this);

        this.productManager = new BillingManager(this);

        this.pager = findViewById(R.id.activity_subscription_vp2);
        this.productPager = findViewById(R.id.activity_subscription_product_vp2);
        this.refreshLayout = findViewById(R.id.activity_subscription_srl);

        // The feature pager keeps only one page on each side alive.
        this.pager.setOffscreenPageLimit(1);

        this.rootView = findViewById(R.id.activity_subscription_root);

        ArrayList<SubscriptionProperty> list = new ArrayList<>();
        list.add(new SubscriptionProperty(getString(R.string.subs_prop_1), R.drawable.ic_prop_tracks));
        list.add(new SubscriptionProperty(getString(R.string.subs_prop_2), R.drawable.ic_prop_alerts));
        list.add(new SubscriptionProperty(getString(R.string.subs_prop_3), R.drawable.ic_prop_history));
        list.add(new SubscriptionProperty(getString(R.string.subs_prop_4), R.drawable.ic_prop_no_ads));

        this.propertyCount = list.size();

        this.pager.setAdapter(new SubscriptionPropertyAdapter(list));

        (new TabLayoutMediator((TabLayout) findViewById(R.id.into_tab_layout), this.pager, true, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {}
        })).attach();

        (new Handler()).postDelayed(new SubscriptionDelayedTask(this), 3000L);

        // When the launching intent carries no product list, the list is fetched from the backend
        // instead.
        this.products = (List<ProductModel>) getIntent().getSerializableExtra("asdqwq");
        this.returnToMain = getIntent().getBooleanExtra("asdqweee", false);

        if (this.products == null) {
            loadProducts();
        } else {
            setupProductPager(this.products);
        }

        // Pull-to-refresh reloads products only until onProductDetails disables the refresh
        // layout.
        this.refreshLayout.setOnRefreshListener(this::loadProducts);
    }

    /**
     * Builds the intent with the two extras onCreate reads; passing a null list makes the activity
     * load products from the backend.
     */
    public static Intent createIntent(Context ctx, ArrayList<ProductModel> prod, boolean returntoMain) {
        Intent intent = new Intent(ctx, SubscriptionActivity.class);
        intent.putExtra("asdqwq", prod);
        intent.putExtra("asdqweee", returntoMain);
        return intent;
    }
}
