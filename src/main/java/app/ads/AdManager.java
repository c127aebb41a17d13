/*
 * Holds the ad state one screen shares: an interstitial bound to the activity, one reusable ad
 * request and a map of loaded native ads. The ad listeners read and replace these public fields
 * directly.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.HashMap;

public class AdManager {
    public InterstitialAd interstitialAd;
    /**
     * Keyed by the string form of a container view id, which is how NativeAdLoadedListener stores
     * each ad.
     */
    public HashMap<String, UnifiedNativeAd> nativeAds;
    public AdRequest adRequest;
    public Activity activity;

    public AdManager(Activity activity) {
        this.activity = activity;
        nativeAds = new HashMap<>();
        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    }
}
