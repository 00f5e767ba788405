/*
 * Keeps at most one preloaded interstitial per ad unit id and plays it in front of a navigation
 * step. loadAd does nothing until context is set, and skips a unit that already holds an ad or has
 * a load in flight. The load callback then moves the unit out of loadingUnits and into loadedAds.
 * showAd takes the ad out of loadedAds, so each ad shows at most once and must be loaded again.
 */
package managers;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.HashMap;
import java.util.HashSet;

/** Preloads one interstitial per ad unit and shows it before a screen opens. */
public class AdManager {

    private static AdManager instance;

    /** Set once Mobile Ads is initialized; until then nothing loads. */
    public Context context;
    public final HashMap<String, InterstitialAd> loadedAds = new HashMap<>();
    public final HashSet<String> loadingUnits = new HashSet<>();

    public static synchronized AdManager getInstance() {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    public void loadAd(String unitId) {
        // loadingUnits.add returns false for a unit already loading, so this one call both checks
        // and marks it.
        if (context == null || loadedAds.containsKey(unitId) || !loadingUnits.add(unitId)) return;
        InterstitialAd.load(context, unitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loadingUnits.remove(unitId);
                loadedAds.put(unitId, ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failed load only clears the mark, so the next loadAd for this unit tries
                // again.
                loadingUnits.remove(unitId);
            }
        });
    }

    /** Shows the unit's preloaded ad, then runs next; with no ad loaded, or for premium, next runs at once. */
    public void showAd(Activity activity, String unitId, Runnable next) {
        // Removed rather than read, so a premium user's ad is used up here without being shown.
        InterstitialAd ad = loadedAds.remove(unitId);
        if (ad == null || PremiumManager.isPremium(activity)) {
            next.run();
            return;
        }
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                next.run();
            }
        });
        ad.show(activity);
    }
}
