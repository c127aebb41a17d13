/*
 * Shows the interstitial as soon as it loads, unless the activity is finishing, and calls the
 * wrapped listener's onAdOpened just before showing it. On a load failure it builds a new
 * interstitial on the shared AdManager, replacing the failed one, and loads it once more with an
 * inline listener that shows it the same way. That inline listener does nothing on a second
 * failure, so there is no further retry.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAdListener extends AdListener {
    public final AdManager adManager;
    public final AdListener listener;

    public InterstitialAdListener(AdManager adManager, AdListener listener) {
        this.adManager = adManager;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // The finishing check keeps show() from running once the screen is leaving.
        if (!adManager.activity.isFinishing()) {
            if (listener != null) {
                listener.onAdOpened();
            }
            adManager.interstitialAd.show();
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        // Retries once with a fresh interstitial
        adManager.interstitialAd = new InterstitialAd(adManager.activity);
        adManager.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adManager.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (!adManager.activity.isFinishing()) {
                    if (listener != null) {
                        listener.onAdOpened();
                    }
                    adManager.interstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
        adManager.interstitialAd.loadAd(adManager.adRequest);
    }
}
