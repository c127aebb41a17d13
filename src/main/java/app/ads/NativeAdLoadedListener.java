package app.ads;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.raldadex.R;

/**
 * Fills the template inside container with a loaded native ad and makes the container visible. The
 * ad is kept in the AdManager's nativeAds, so the screen can destroy it.
 */
public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final AdManager adManager;
    public final FrameLayout container;

    public NativeAdLoadedListener(AdManager adManager, FrameLayout container) {
        this.adManager = adManager;
        this.container = container;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        NativeTemplateStyle styles = new NativeTemplateStyle();
        container.setVisibility(View.VISIBLE);
        // container must hold a view with id my_template; otherwise template is null and setStyles
        // throws.
        TemplateView template = container.findViewById(R.id.my_template);
        template.setStyles(styles);
        template.setNativeAd(nativeAd);
        adManager.nativeAds.put(String.valueOf(container.getId()), nativeAd);
    }
}
