// Stand-in: Google Mobile Ads, not served here.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Records one impression for its ad once the view is shown. */
public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        // Fires when the posted task runs, with no visibility check, at most once per ad.
        post(() -> {
            if (ad.impressionRecorded || ad.adListener == null) return;
            ad.impressionRecorded = true;
            ad.adListener.onAdImpression();
        });
    }
}
