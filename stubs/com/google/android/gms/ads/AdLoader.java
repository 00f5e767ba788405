// Stand-in: Google Mobile Ads, not served here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

/** Every request fills with one plain native ad, delivered on the main thread. */
public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The ad's headline echoes the ad unit ID, and the ad carries the AdListener so that
            // NativeAdView can report its impression; no load ever fails, unlike Google Mobile
            // Ads.
            NativeAd ad = new NativeAd("Sponsored: " + builder.adUnitId, "Open", builder.adListener);
            builder.nativeAdListener.onNativeAdLoaded(ad);
        });
    }

    public static class Builder {
        final String adUnitId;
        NativeAd.OnNativeAdLoadedListener nativeAdListener;
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
