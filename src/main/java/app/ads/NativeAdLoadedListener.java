package app.ads;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.raldadex.R;

/**
 * Fills the template inside container with a loaded native ad and makes the container visible. The
 * AdManager argument is not stored.
 */
public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final FrameLayout container;

    public NativeAdLoadedListener(AdManager adManager, FrameLayout container) {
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
    }
}
