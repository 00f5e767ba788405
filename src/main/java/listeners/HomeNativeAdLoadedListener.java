/*
 * Puts a loaded native ad on screen. For kind 0, the home screen keeps the ad and shows it unless
 * the screen is already destroyed. The static show method inflates the native ad layout and fills
 * in the headline and call to action. It then binds the ad and swaps it into the container in
 * place of the placeholder. DlnaCallback also uses show for the DLNA screen.
 */
package listeners;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.melnovan.airplay.R;
import com.melnovan.airplay.activities.HomeActivity;

public class HomeNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final int kind;
    public final Activity activity;

    public HomeNativeAdLoadedListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        switch (kind) {
            case 0:
                HomeActivity home = (HomeActivity) activity;
                // An ad that arrives after home is destroyed is released instead of shown.
                if (home.isDestroyed()) {
                    ad.destroy();
                    return;
                }
                home.nativeAd = ad;
                show(home, ad, home.nativeAdContainer, home.adPlaceholder);
                break;
        }
    }

    public static void show(Activity activity, NativeAd ad, FrameLayout container, View placeholder) {
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.native_ad_view, container, false);
        ((TextView) adView.findViewById(R.id.adHeadline)).setText(ad.getHeadline());
        ((TextView) adView.findViewById(R.id.adCallToAction)).setText(ad.getCallToAction());
        // Called after the text views are filled, registering the ad with the view that displays
        // it.
        adView.setNativeAd(ad);
        // Removes any ad shown before, so the container holds only this one.
        container.removeAllViews();
        container.addView(adView);
        // The placeholder hides only once the ad view is in place.
        placeholder.setVisibility(View.GONE);
    }
}
