package com.raldadex.activities;

import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.raldadex.R;
import com.raldadex.backend.base.data.response.BaseResponse;
import com.raldadex.backend.data.model.TrackModel;
import com.raldadex.backend.data.request.PurchaseRequest;
import com.raldadex.backend.data.request.TrackListRequest;
import com.raldadex.backend.data.request.UpdateTokenRequest;
import com.raldadex.backend.data.response.PurchaseResponse;
import com.raldadex.backend.data.response.TrackListResponse;

import app.subscription.TrackAdapter;
import app.ui.listeners.StatsSelectListener;
import app.ads.AdManager;
import app.ads.NativeAdLoadedListener;
import app.billing.BillingCallback;
import app.billing.BillingManager;
import app.core.callbacks.TokenUpdateCallback;
import app.network.ApiClient;
import app.network.RetrofitCallback;
import app.util.AnalyticsTracker;
import app.util.AppCache;
import app.util.Messages;
import app.util.AppLogger;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.vorlonsoft.android.rate.AppRate;
import com.vorlonsoft.android.rate.Time;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shows the track list, sends the instance ID token, counts launches for the rate dialog and
 * resends subscription purchases.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The listener TrackAdapter opens a number's stats screen through.
     */
    public static class StatsSelectCallback implements StatsSelectListener {
        public final MainActivity mainActivity;

        public StatsSelectCallback(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }
    }

    public TextView emptyTextView;
    public RecyclerView tracksRecyclerView;
    public SwipeRefreshLayout refreshLayout;
    public boolean backPressedOnce;
    public Button addTrackButton;
    public AdManager nativeAdManager;
    public AnalyticsTracker analytics;
    public BillingManager iapClient;

    /**
     * Entry point for the swipe-to-refresh listener; it only delegates to loadTracks.
     */
    public static void reloadTracks(MainActivity activity) {
        activity.loadTracks();
    }

    /**
     * Turns the spinner on. Both the success and error callbacks turn it off before handling the
     * result.
     */
    public final void loadTracks() {
        refreshLayout.setRefreshing(true);
        ApiClient apiClient = ApiClient.getInstance();
        TrackListRequest request = new TrackListRequest();
        RetrofitCallback<TrackListResponse> callback = new RetrofitCallback<TrackListResponse>(this) {
            @Override
            public void onSuccess(TrackListResponse response) {
                refreshLayout.setRefreshing(false);
                showTracks(response.tracks);
            }

            @Override
            public void handleErrorResponse(BaseResponse errorResponse) {
                refreshLayout.setRefreshing(false);
                super.handleErrorResponse(errorResponse);
            }
        };
        // Asynchronous; showTracks runs only from onSuccess.
        apiClient.api.fetchTrackList(request).enqueue(callback);
    }

    /**
     * Sends the instance ID token to the backend when it differs from the stored one.
     *
     * @param task instance ID task.
     */
    public void onInstanceIdComplete(Task task) {
        if (task.isSuccessful()) {
            // Get new Instance ID token
            if (task.getResult() == null) return;
            String deviceToken = ((InstanceIdResult) task.getResult()).getToken();

            // Log
            AppLogger.logDebug("MainActivity", "Instance ID token received");

            AppCache cacheManager = AppCache.getInstance(this);
            String storedToken = cacheManager.getStoredString();
            // A null stored token never matches, so the first token is always sent. An unchanged
            // token makes no backend call.
            if (storedToken != null && storedToken.equals(deviceToken)) {
                return;
            }

            // backend call
            ApiClient apiClient = ApiClient.getInstance();
            // Only the token and the device language code, e.g. "en", are filled; the other two
            // fields are empty strings.
            UpdateTokenRequest request = new UpdateTokenRequest(deviceToken, "", Locale.getDefault().getLanguage(), "");
            TokenUpdateCallback callback = new TokenUpdateCallback(this, this, cacheManager, deviceToken);
            apiClient.api.updatePushToken(request).enqueue(callback);
        } else {
            AppLogger.logDebug("MainActivity", "getInstanceId failed " + task.getException());
        }
    }

    public void onAddTrackClicked(View v) {
        RecyclerView.Adapter adapter = tracksRecyclerView.getAdapter();
        // Counts 0 when no adapter has been set yet.
        int itemCount = adapter != null ? adapter.getItemCount() : 0;
        Bundle bundle = new Bundle();
        bundle.putInt("track_count", itemCount);
        analytics.analytics.logEvent("add_number", bundle);
        Intent intent = new Intent(MainActivity.this, TrackActivity.class);
        // Request code 242 reloads the list in onActivityResult when the result is OK.
        startActivityForResult(intent, 242);
    }

    public final void showTracks(List<TrackModel> tracksList) {
        // Null and empty lists both take the empty-state branch.
        boolean empty = tracksList == null || tracksList.size() == 0;
        if (empty) {
            tracksRecyclerView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
            // The gradient spans 75% of the text width, e.g. 150 px for 200 px of text. CLAMP
            // holds the last color beyond that.
            float weight = 0.75f;
            float textWidth = emptyTextView.getPaint().measureText(emptyTextView.getText().toString());
            int color = getResources().getColor(R.color.text_gradient_1);
            // Its height is the text size, so the colors run diagonally across the line.
            Shader textShader = new LinearGradient(0, 0, textWidth * weight, emptyTextView.getTextSize(),
                    new int[]{
                            color,
                            getResources().getColor(R.color.text_gradient_2),
                            getResources().getColor(R.color.text_gradient_3),
                    }, null, Shader.TileMode.CLAMP);
            emptyTextView.getPaint().setShader(textShader);
            emptyTextView.setTextColor(color);
        } else {
            int size = tracksList.size();
            FirebaseAnalytics firebaseAnalytics = analytics.analytics;
            // Report the track count to analytics
            firebaseAnalytics.setUserProperty("total_track", String.valueOf(size));

            tracksRecyclerView.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are built on every non-empty load.
            tracksRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            TrackAdapter adapter = new TrackAdapter(tracksList, new StatsSelectCallback(this));
            tracksRecyclerView.setAdapter(adapter);

            emptyTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes reload the list, and only on RESULT_OK. A cancelled screen leaves the
        // list as it is.
        if (requestCode == 242) {
            if (resultCode == RESULT_OK) {
                loadTracks();
            }
        } else if (requestCode == 243) {
            if (resultCode == RESULT_OK) {
                loadTracks();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms closes this activity and those below it with the same
        // affinity.
        if (backPressedOnce) {
            finishAffinity();
            return;
        }
        backPressedOnce = true;
        Messages.showCustomToast(MainActivity.this, getString(R.string.press_back_again_to_exit),
                R.color.toast_default, -1);
        Handler backPressHandler = new Handler();
        // Clears the flag after 2 s, so a later press starts over with the toast.
        backPressHandler.postDelayed(() -> backPressedOnce = false, 2000);
    }

    /**
     * Views are bound before the first load, because loadTracks and its callbacks use the refresh
     * layout, the list and the empty text.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_main);

        addTrackButton = findViewById(R.id.activity_welcome_continue_btn);
        emptyTextView = findViewById(R.id.activity_main_empty_tv);
        tracksRecyclerView = findViewById(R.id.activity_main_tracks_rv);
        refreshLayout = findViewById(R.id.activity_main_tracks_srl);

        // Created before loadTracks, because showTracks and onAddTrackClicked read analytics.
        analytics = new AnalyticsTracker(this);
        addTrackButton.setOnClickListener(this::onAddTrackClicked);
        loadTracks();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadTracks(MainActivity.this);
            }
        });

        // Retrieve Instance ID.
        Task<InstanceIdResult> instanceIdTask = FirebaseInstanceId.getInstance().getInstanceId();
        // onInstanceIdComplete runs once the task finishes, whether it succeeded or failed.
        OnCompleteListener listener = this::onInstanceIdComplete;
        instanceIdTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);

        // Configure the rate dialog and update its stored launch state
        AppRate.with(this)
                .setTitle(R.string.rate_me_title)
                .setMessage(R.string.rate_me_message)
                .setTextLater(R.string.rate_later)
                .setTextNever(R.string.rate_never)
                .setTextRateNow(R.string.rate_now)
                .setLaunchTimes((byte) 2)
                .setInstallDays((byte) 0)
                // A 30-minute remind interval.
                .setRemindTimeToWait(Time.MINUTE, (short) 30)
                .setDebug(false)
                .setOnClickButtonListener(which -> AppLogger.logDebug(getLocalClassName(), Byte.toString(which)))
                .monitor();

        AppCache cacheManager = AppCache.getInstance(this);

        // Native ads load only when "qq12345" is stored as true; it defaults to false.
        if (cacheManager.prefs.preferences.getBoolean("qq12345", false)) {
            // Otherwise nativeAdManager stays null, which onDestroy checks.
            nativeAdManager = new AdManager(this);
            String adUnitId = "ca-app-pub-0000000000000000/0000000000";
            FrameLayout adContainer = findViewById(R.id.activity_main_native_ad_placeholder);
            new AdLoader.Builder(this, adUnitId)
                    .forUnifiedNativeAd(new NativeAdLoadedListener(nativeAdManager, adContainer))
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        }

        // A stored request is resent first. Billing connects only when none is pending.
        PurchaseRequest purchaseRequest = cacheManager.prefs.get("qq123456", PurchaseRequest.class);

        if (purchaseRequest != null) {
            ApiClient apiClient = ApiClient.getInstance();
            RetrofitCallback<PurchaseResponse> callback = new RetrofitCallback<PurchaseResponse>(this) {
                @Override
                public void onSuccess(PurchaseResponse response) {
                    PurchaseResponse purchaseResponse = (PurchaseResponse) response;
                    // Cleared only on success. Errors are ignored below, so the entry is retried
                    // on the next launch.
                    cacheManager.prefs.put("qq123456", null);
                }

                // Overridden empty, so the base error handling does not run for this resend.
                @Override
                public void handleErrorResponse(BaseResponse errorResponse) {
                }
            };
            apiClient.api.purchase(purchaseRequest).enqueue(callback);
        } else {
            iapClient = new BillingManager(this);
            iapClient.queryProductDetails(null, new BillingCallback() {
                @Override
                public void onPurchase(Purchase purchase) {
                }

                @Override
                public void onError(String error) {
                }

                @Override
                public void onProductDetails(List<SkuDetails> products) {
                    // Queries subscription purchases each time product details are delivered.
                    List<Purchase> purchases = iapClient.billingClient.queryPurchases("subs").getPurchasesList();
                    if (purchases == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    for (int i = 0; i < purchases.size(); i++) {
                        final Purchase purchase = purchases.get(i);
                        AppLogger.logDebug("Purchase", gson.toJson(purchase));
                        AppLogger.logDebug("Purchase", "Ack State " + purchase.json.optBoolean("acknowledged", true));
                        // A missing "acknowledged" field counts as acknowledged, so only purchases
                        // marked false are sent.
                        if (purchase.json.optBoolean("acknowledged", true)) {
                            continue;
                        }
                        ApiClient apiClient = ApiClient.getInstance();
                        // Each unacknowledged purchase is sent in its own request. A missing
                        // orderId becomes an empty string.
                        PurchaseRequest request = new PurchaseRequest(purchase.getSku(), purchase.getPurchaseToken(), purchase.json.optString("orderId"));
                        // Only onSuccess is overridden, so failures take the base RetrofitCallback
                        // handling.
                        RetrofitCallback<PurchaseResponse> callback = new RetrofitCallback<PurchaseResponse>(MainActivity.this) {
                            @Override
                            public void onSuccess(PurchaseResponse response) {
                                PurchaseResponse purchaseResponse = (PurchaseResponse) response;
                                AppLogger.logDebug("Purchase", new StringBuilder("Success").append(gson.toJson(purchaseResponse)).toString());
                            }
                        };
                        apiClient.api.purchase(request).enqueue(callback);
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Destroys every non-null native ad before clearing the map, then lets the base class finish.
     */
    @Override
    public void onDestroy() {
        if (nativeAdManager != null) {
            for (Map.Entry<String, UnifiedNativeAd> entry : nativeAdManager.nativeAds.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().destroy();
                }
            }
            nativeAdManager.nativeAds.clear();
        }
        super.onDestroy();
    }
}
