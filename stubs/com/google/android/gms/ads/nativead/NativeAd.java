// Stand-in: Google Mobile Ads, not served here.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdListener;

public class NativeAd {
    private final String headline;
    private final String callToAction;
    final AdListener adListener;
    boolean impressionRecorded;

    public NativeAd(String headline, String callToAction, AdListener adListener) {
        this.headline = headline;
        this.callToAction = callToAction;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return headline;
    }

    public String getCallToAction() {
        return callToAction;
    }

    /**
     * Empty here, unlike Google Mobile Ads, which releases the ad's resources.
     */
    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
