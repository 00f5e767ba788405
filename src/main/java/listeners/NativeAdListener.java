/*
 * On a failed load, hides the cardNativeAd view if the activity has one. On the home screen, kind
 * 1, each ad impression calls maybeShowSubscription.
 */
package listeners;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.melnovan.airplay.R;
import com.melnovan.airplay.activities.HomeActivity;

/** Native ad events for 0 DLNA and 1 Home. */
public class NativeAdListener extends AdListener {

    public final Activity activity;
    public final int kind;

    public NativeAdListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        View card = activity.findViewById(R.id.cardNativeAd);
        // findViewById returns null when the layout has no such card, and the hide is then
        // skipped.
        if (card != null) card.setVisibility(View.GONE);
    }

    @Override
    public void onAdImpression() {
        if (kind == 1) ((HomeActivity) activity).maybeShowSubscription();
    }
}
