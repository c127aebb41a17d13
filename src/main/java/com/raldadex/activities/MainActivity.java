package com.raldadex.activities;

import android.content.Context;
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
import app.google.firebase.common.AppLogger;
import app.google.firebase.iid.TokenResult;
import app.google.play.services.tasks.TaskImpl;
import app.rate.android.dialog.DialogOptions;
import app.rate.android.dialog.RateButtonListener;
import app.rate.android.dialog.RateDialogManager;
import app.rate.android.dialog.VersionInfo;
import app.vendor.billing.api.BillingProduct;
import app.vendor.billing.api.BillingPurchase;
import app.vendor.text.builder.TextBuilder;

import java.lang.ref.SoftReference;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shows the track list, sends the instance ID token, counts launches for the rate dialog and
 * resends subscription purchases.
 */
public class MainActivity extends AppCompatActivity {
    public TextView emptyTextView;
    public RecyclerView tracksRecyclerView;
    public SwipeRefreshLayout refreshLayout;
    public boolean backPressedOnce;
    public Button welcomeContinueButton;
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
        RetrofitCallback callback = new RetrofitCallback(this) {
            @Override
            public void onSuccess(Object response) {
                TrackListResponse trackListResponse = (TrackListResponse) response;
                refreshLayout.setRefreshing(false);
                showTracks(trackListResponse.tracks);
            }

            @Override
            public void handleErrorResponse(BaseResponse errorResponse) {
                refreshLayout.setRefreshing(false);
                super.handleErrorResponse(errorResponse);
            }
        };
        // Asynchronous; showTracks runs only from onSuccess.
        apiClient.api.getTracks(request).enqueue(callback);
    }

    /**
     * Sends the instance ID token to the backend when it differs from the stored one.
     *
     * @param task instance ID task.
     */
    public void onInstanceIdComplete(Task task) {
        if (task.k()) {
            // Get new Instance ID token
            if (task.i() == null) return;
            String deviceToken = ((TokenResult) task.i()).getToken();

            // Log
            AppLogger.log("MainActivity", "Instance ID token received");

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
            apiClient.api.updateToken(request).enqueue(callback);
        } else {
            AppLogger.log("MainActivity", TextBuilder.begin("getInstanceId failed ").append(task.h()).toString());
        }
    }

    public void onAddTrackClicked(View v) {
        RecyclerView.Adapter adapter = tracksRecyclerView.getAdapter();
        // Counts 0 when no adapter has been set yet.
        int itemCount = adapter != null ? adapter.getItemCount() : 0;
        Bundle bundle = new Bundle();
        bundle.putInt("track_count", itemCount);
        analytics.firebaseAnalytics.logEvent("add_number", bundle);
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
            FirebaseAnalytics firebaseAnalytics = analytics.firebaseAnalytics;
            // Report the track count to analytics
            firebaseAnalytics.a.g(null, "total_track", String.valueOf(size), false);

            tracksRecyclerView.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are built on every non-empty load.
            tracksRecyclerView.setLayoutManager(new LinearLayoutManager(RecyclerView.VERTICAL, false));
            TrackAdapter adapter = new TrackAdapter(tracksList, new StatsSelectListener() {
            });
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

        welcomeContinueButton = findViewById(R.id.activity_welcome_continue_btn);
        emptyTextView = findViewById(R.id.activity_main_empty_tv);
        tracksRecyclerView = findViewById(R.id.activity_main_tracks_rv);
        refreshLayout = findViewById(R.id.activity_main_tracks_srl);

        // Created before loadTracks, because showTracks and onAddTrackClicked read analytics.
        analytics = new AnalyticsTracker(this);
        welcomeContinueButton.setOnClickListener(this::onAddTrackClicked);
        loadTracks();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadTracks(MainActivity.this);
            }
        });

        // Retrieve Instance ID.
        Task<TokenResult> instanceIdTask = FirebaseInstanceId.getInstance().getInstanceId();
        // onInstanceIdComplete runs once the task finishes, whether it succeeded or failed.
        OnCompleteListener listener = this::onInstanceIdComplete;
        ((TaskImpl) instanceIdTask).addOnCompleteListener(TaskExecutors.a, listener);

        // Configure the rate dialog and update its stored launch state
        RateDialogManager rateManager = RateDialogManager.with(this);
        DialogOptions options = rateManager.options;
        options.titleResId = R.string.rate_me_title;
        options.messageResId = R.string.rate_me_message;
        options.laterTextResId = R.string.rate_later;
        options.neverTextResId = R.string.rate_never;
        options.rateTextResId = R.string.rate_now;
        options.textLocalized = false;
        rateManager.launchTimes = 2;
        // (short) 0 × 86,400,000 ms per day gives 0, so install age sets no wait.
        rateManager.installDaysMillis = (short) 0 * 86400000L;
        // 30 × 60,000 ms = 1,800,000 ms, a 30-minute remind interval.
        rateManager.remindIntervalMillis = 30 * 60000L;
        rateManager.debug = false;
        RateButtonListener buttonListener = which -> AppLogger.log(getLocalClassName(), Byte.toString(which));
        // Held softly, so it may be cleared under memory pressure once no strong reference
        // remains.
        options.buttonListener = new SoftReference<>(buttonListener);
        // An install date of 0 means the prefs were never set. This branch seeds them as the first
        // launch.
        if (rateManager.context.getSharedPreferences("androidrate_pref_file", 0)
                .getLong("androidrate_install_date", 0L) == 0L) {
            Context rateContext = rateManager.context;
            // The launch count starts at 1 and the remind state at 0. The version code and name
            // are stored so later launches can detect an update.
            rateContext.getSharedPreferences("androidrate_pref_file", 0).edit()
                    .putString("androidrate_365_day_period_dialog_launch_times", ":0y0-0:")
                    .putLong("androidrate_dialog_first_launch_time", 0L)
                    .putLong("androidrate_install_date", new Date().getTime())
                    .putInt("androidrate_launch_times", 1)
                    .putLong("androidrate_remind_interval", 0L)
                    .putInt("androidrate_remind_launches_number", 0)
                    .putLong("androidrate_version_code", VersionInfo.of(rateContext).versionCode)
                    .putString("androidrate_version_name", VersionInfo.of(rateContext).versionName)
                    .apply();
            // The flag defaults to true when absent, so a fresh install calls setAgreeShowDialog
            // with true unless false was stored.
            if (rateContext.getSharedPreferences("androidrate_pref_file", 0)
                    .getBoolean("androidrate_is_agree_show_dialog", true)) {
                AppLogger.setAgreeShowDialog(rateContext, true);
            }
        } else {
            Context rateContext = rateManager.context;
            // Cast to short: past 32,767 launches the count wraps to -32,768.
            short launchTimes = (short) (AppLogger.getLaunchTimes(rateContext) + 1);
            rateContext.getSharedPreferences("androidrate_pref_file", 0).edit()
                    .putInt("androidrate_launch_times", launchTimes).apply();
            // Any change from the stored code, including a lower one, re-enables the dialog if the
            // option allows, then stores the new code.
            if (VersionInfo.of(rateManager.context).versionCode
                    != rateManager.context.getSharedPreferences("androidrate_pref_file", 0)
                    .getLong("androidrate_version_code", 0L)) {
                if (rateManager.showAgainOnVersionCodeChange) {
                    AppLogger.setAgreeShowDialog(rateManager.context, true);
                }
                Context versionContext = rateManager.context;
                versionContext.getSharedPreferences("androidrate_pref_file", 0).edit()
                        .putLong("androidrate_version_code", VersionInfo.of(versionContext).versionCode).apply();
            }
            // Compared as exact strings, so any textual difference counts as a new version.
            if (!VersionInfo.of(rateManager.context).versionName
                    .equals(rateManager.context.getSharedPreferences("androidrate_pref_file", 0)
                    .getString("androidrate_version_name", ""))) {
                if (rateManager.showAgainOnVersionNameChange) {
                    AppLogger.setAgreeShowDialog(rateManager.context, true);
                }
                Context versionContext = rateManager.context;
                versionContext.getSharedPreferences("androidrate_pref_file", 0).edit()
                        .putString("androidrate_version_name", VersionInfo.of(versionContext).versionName).apply();
            }
        }

        AppCache cacheManager = AppCache.getInstance(this);

        // Native ads load only when "qq12345" is stored as true; it defaults to false.
        if (cacheManager.store.preferences.getBoolean("qq12345", false)) {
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
        PurchaseRequest purchaseRequest = cacheManager.store.getObject("qq123456", PurchaseRequest.class);

        if (purchaseRequest != null) {
            ApiClient apiClient = ApiClient.getInstance();
            RetrofitCallback callback = new RetrofitCallback(this) {
                @Override
                public void onSuccess(Object response) {
                    PurchaseResponse purchaseResponse = (PurchaseResponse) response;
                    // Cleared only on success. Errors are ignored below, so the entry is retried
                    // on the next launch.
                    cacheManager.store.putObject("qq123456", null);
                }

                // Overridden empty, so the base error handling does not run for this resend.
                @Override
                public void handleErrorResponse(BaseResponse errorResponse) {
                }
            };
            apiClient.api.sendPurchase(purchaseRequest).enqueue(callback);
        } else {
            iapClient = new BillingManager(this);
            iapClient.connect(null, new BillingCallback() {
                @Override
                public void onPurchase(BillingPurchase purchase) {
                }

                @Override
                public void onError(String error) {
                }

                @Override
                public void onProductDetails(List<BillingProduct> products) {
                    // Queries subscription purchases each time product details are delivered.
                    List<BillingPurchase> purchases = iapClient.billingClient.queryPurchases("subs").purchases;
                    if (purchases == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    for (int i = 0; i < purchases.size(); i++) {
                        final BillingPurchase purchase = purchases.get(i);
                        AppLogger.log("Purchase", gson.toJson(purchase));
                        AppLogger.log("Purchase", "Ack State " + purchase.json.optBoolean("acknowledged", true));
                        // A missing "acknowledged" field counts as acknowledged, so only purchases
                        // marked false are sent.
                        if (purchase.json.optBoolean("acknowledged", true)) {
                            continue;
                        }
                        ApiClient apiClient = ApiClient.getInstance();
                        // Each unacknowledged purchase is sent in its own request. A missing
                        // orderId becomes an empty string.
                        PurchaseRequest request = new PurchaseRequest(purchase.getPurchaseToken(), purchase.getProductId(), purchase.json.optString("orderId"));
                        // Only onSuccess is overridden, so failures take the base RetrofitCallback
                        // handling.
                        RetrofitCallback callback = new RetrofitCallback(MainActivity.this) {
                            @Override
                            public void onSuccess(Object response) {
                                PurchaseResponse purchaseResponse = (PurchaseResponse) response;
                                AppLogger.log("Purchase", TextBuilder.begin("Success").append(gson.toJson(purchaseResponse)).toString());
                            }
                        };
                        apiClient.api.sendPurchase(request).enqueue(callback);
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
