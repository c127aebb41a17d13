// Stand-in for Google Mobile Ads' native ad (no registry serves it).
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    public boolean destroyed;

    public void destroy() {
        destroyed = true;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
